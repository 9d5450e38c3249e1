/*
 * Shows an expandable list of questions (Article), with each question's replies (Record) as its
 * child rows. Group rows load the asker's avatar through Universal Image Loader, show name, time
 * and emoji-aware content with clickable spans, and include an ask button. The button reports its
 * group position to the IntCallback given to setListener, and is hidden when the socket client's
 * user id matches the question's creator. Both row kinds reuse views through holders kept in the
 * view tags.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.Article;
import com.jalrovel.bailingniao.model.Record;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.views.MyTextViewEmo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpertProblemAdapter extends BaseExpandableListAdapter {
	/**
	 * Static, so every instance shares this one formatter; the pattern shows month, day, hour and
	 * minute, with no year.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private LayoutInflater inflater;
	private List<Article> items;
	DisplayImageOptions imageOptions;
	public ExpertProblemAdapter(Context context, List<Article> items) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		// The same placeholder covers loading, an empty URI and failure; images are cached in
		// memory and on disk, and a corner radius of 360 rounds the avatar.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.grxxtx)
		.showImageForEmptyUri(R.drawable.grxxtx)
		.showImageOnFail(R.drawable.grxxtx)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(360))
		.build();
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each article's getReplies() must be non-null, because the child count is read from its
		// size.
		return items.get(groupPosition).getReplies().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).getReplies().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		 return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ProblemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_expert_problem,null);
			holder = new ProblemHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ProblemHolder) convertView.getTag();
		}
		
		final Article article = items.get(groupPosition);
		if (article != null) {
			ImageLoader.getInstance().displayImage(article.getHeadPicture(), holder.headImage, imageOptions);
			holder.nameText.setText(article.getName());
			// getCreateTime() is passed to Date(long), so it is taken as milliseconds since the
			// epoch.
			holder.timeText.setText(dateFormat.format(new Date(article.getCreateTime())));
			
			// The view's own toSpannable converts the content, and LinkMovementMethod lets
			// clickable spans in the result respond to taps.
			SpannableString spannable = holder.askText.toSpannable(article.getContent());
			holder.askText.setMovementMethod(LinkMovementMethod.getInstance());
			holder.askText.setText(spannable);
			
			// the current user cannot reply to their own question
			if (MyApplication.socketClient != null && MyApplication.socketClient.getUserId().equals(article.getCreateBy())) {
				holder.askButton.setVisibility(View.GONE);
			}else {
				// Visibility is set in both branches because a recycled row may still have the
				// button hidden from an earlier question.
				holder.askButton.setVisibility(View.VISIBLE);
			}
			
			
		}
		
		if (isExpanded) {
			holder.arrowImage.setBackgroundResource(R.drawable.dept_up);
		} else {
			holder.arrowImage.setBackgroundResource(R.drawable.dept_down);
		}
		
		
		
		// A new listener is attached on each bind and captures the current groupPosition, so a
		// recycled button reports the row it now shows; taps do nothing until setListener has
		// supplied a callback.
		holder.askButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onIndex(groupPosition);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Set through setListener and read only when the ask button is tapped.
	 */
	IntCallback listener;
	public void setListener(IntCallback listener) {
		this.listener = listener;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ProblemReplyHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_expert_problem_child,null);
			holder = new ProblemReplyHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ProblemReplyHolder) convertView.getTag();
		}
		
		// The Record fields are mapped as follows: link goes to the avatar, summary and content
		// joined by the literal 回复 go to the name line, time goes to the timestamp, and author
		// goes to the body text.
		Record record = (Record) items.get(groupPosition).getReplies().get(childPosition);
		if (record != null) {
			ImageLoader.getInstance().displayImage(record.getLink(), holder.headImage, imageOptions);
			holder.nameText.setText(record.getSummary()+"回复"+record.getContent());
			// getTime() is passed to Date(long), so it is taken as epoch milliseconds, like the
			// question time.
			holder.timeText.setText(dateFormat.format(new Date(record.getTime())));
			SpannableString spannable = holder.contentText.toSpannable(record.getAuthor());
			holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
			holder.contentText.setText(spannable);
		}
		
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ProblemHolder{
		ImageView headImage;
		TextView timeText;
		TextView nameText;
		MyTextViewEmo askText;
		Button askButton;
		ImageView arrowImage;
		
		public ProblemHolder(View convertView) {
			headImage = (ImageView) convertView.findViewById(R.id.t_head_img);
			timeText = (TextView) convertView.findViewById(R.id.time_text);
			nameText = (TextView) convertView.findViewById(R.id.t_name_text);
			askText = (MyTextViewEmo) convertView.findViewById(R.id.ask_text);
			askButton = (Button) convertView.findViewById(R.id.ask_btn);
			arrowImage = (ImageView) convertView.findViewById(R.id.arrow_img);
		}
	}
	class ProblemReplyHolder{
		ImageView headImage;
		TextView timeText;
		TextView nameText;
		MyTextViewEmo contentText;
		public ProblemReplyHolder(View convertView) {
			headImage = (ImageView) convertView.findViewById(R.id.user_head_img);
			timeText = (TextView) convertView.findViewById(R.id.utime_text);
			nameText = (TextView) convertView.findViewById(R.id.user_name_text);
			contentText = (MyTextViewEmo) convertView.findViewById(R.id.problem_text);

		}
	}
}
