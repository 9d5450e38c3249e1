/*
 * Shows news rows from ArticleItem: a title, the creation time re-printed without seconds, and a
 * strip of up to three stock tag chips. Tapping a chip opens that stock's detail screen through
 * StockNavigator with the code upper-cased. Row views are reused through a holder kept in the view
 * tag, and chip visibility and click listeners are reset on every bind so recycled rows show only
 * the current article's tags.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.ArticleItem;
import com.jalrovel.bailingniao.model.NewsStockTag;
import com.jalrovel.bailingniao.util.StockNavigator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class HomeNewsAdapter2 extends BaseAdapter {
	/**
	 * parseFormat reads the full timestamp with seconds, and displayFormat prints it back down to
	 * the minute.
	 */
	private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private LayoutInflater inflater;
	private List<ArticleItem> items;
	private Context context;

	public HomeNewsAdapter2(Context context, List<ArticleItem> items) {
		super();
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeNewsHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_dtjg, null);
			holder = new HomeNewsHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HomeNewsHolder) convertView.getTag();
		}
		
		final ArticleItem article = items.get(position);
		if (article != null) {
			
			holder.titleText.setText(article.getTitle());
			try {
				// On a ParseException the raw time text is shown as it came.
				holder.timeText.setText(displayFormat.format(parseFormat.parse(article.getCreateTime())));
			} catch (ParseException e) {
				e.printStackTrace();
				holder.timeText.setText(article.getCreateTime());
			}
			
			// A null or empty tag list hides the whole strip; the chips' old text stays but cannot
			// be seen.
			if (article.getStockTags() == null || article.getStockTags().size() == 0) {
				holder.stockLayout.setVisibility(View.GONE);
			}else {
				holder.stockLayout.setVisibility(View.VISIBLE);
				// With more than two tags only the first three are shown, so five tags show tags 0
				// to 2. With fewer, the unused chips are INVISIBLE rather than GONE, so the
				// remaining chips keep their layout slots.
				if (article.getStockTags().size() > 2) {
					holder.stockText1.setText(((NewsStockTag) article.getStockTags().get(0)).getName());
					holder.stockText2.setText(((NewsStockTag) article.getStockTags().get(1)).getName());
					holder.stockText3.setText(((NewsStockTag) article.getStockTags().get(2)).getName());
					holder.stockText1.setVisibility(View.VISIBLE);
					holder.stockText2.setVisibility(View.VISIBLE);
					holder.stockText3.setVisibility(View.VISIBLE);
				}else if (article.getStockTags().size() > 1) {
					holder.stockText1.setText(((NewsStockTag) article.getStockTags().get(0)).getName());
					holder.stockText2.setText(((NewsStockTag) article.getStockTags().get(1)).getName());
					holder.stockText3.setVisibility(View.INVISIBLE);
					holder.stockText1.setVisibility(View.VISIBLE);
					holder.stockText2.setVisibility(View.VISIBLE);
				}else if (article.getStockTags().size() > 0) {
					holder.stockText1.setText(((NewsStockTag) article.getStockTags().get(0)).getName());
					holder.stockText1.setVisibility(View.VISIBLE);
					holder.stockText2.setVisibility(View.INVISIBLE);
					holder.stockText3.setVisibility(View.INVISIBLE);
				}
			}
			
			// Chip listeners are replaced on every bind and capture the current article. A chip
			// can be tapped only while the strip is visible, which needs a non-null tag list, and
			// each listener checks the size before indexing.
			holder.stockText1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (article.getStockTags().size() > 0)
						StockNavigator.openStockDetail(((NewsStockTag) article.getStockTags().get(0)).getCode().toUpperCase(), context);
				}
			});
			holder.stockText2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (article.getStockTags().size() > 1)
						StockNavigator.openStockDetail(((NewsStockTag) article.getStockTags().get(1)).getCode().toUpperCase(), context);
				}
			});
			holder.stockText3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (article.getStockTags().size() > 2)
						StockNavigator.openStockDetail(((NewsStockTag) article.getStockTags().get(2)).getCode().toUpperCase(), context);
				}
			});
			
		}
		
		return convertView;
	}

	/**
	 * Holds the three chip views in display order; stockText1 to stockText3 map to tag indexes 0
	 * to 2.
	 */
	class HomeNewsHolder {
		TextView timeText;
		TextView titleText;
		
		TextView stockText1;
		TextView stockText2;
		TextView stockText3;
		LinearLayout stockLayout;

		HomeNewsHolder(View convertView) {
			timeText = (TextView) convertView.findViewById(R.id.time_text);
			titleText = (TextView) convertView.findViewById(R.id.title_tv);
			
			stockLayout = (LinearLayout) convertView.findViewById(R.id.stock_layout);
			stockText1 = (TextView) convertView.findViewById(R.id.stock_text1);
			stockText2 = (TextView) convertView.findViewById(R.id.stock_text2);
			stockText3 = (TextView) convertView.findViewById(R.id.stock_text3);
		}
	}
}
