/*
 * Shows the details of one Strategy passed in the "item" extra: its running days and date range, a
 * state label with an image, the description and the stop-loss profit percentage. Everything is
 * filled once in initView inside a single try. An exception at any step leaves that view and every
 * later one unfilled.
 */
package com.jalrovel.bailingniao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.Strategy;
import com.jalrovel.bailingniao.util.AppUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @类名：TeacherStrategyInfoActivity
 */
public class TeacherStrategyInfoActivity extends BaseActivity {

	private Strategy item;

	/**
	 * Both item.getStartTime() and item.getEndTime() must match this pattern. A mismatch throws ParseException into
	 * the catch below.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Output pattern for the date range: year/month/day with no time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * Stop-loss profit gets two decimals, so 8 shows as 8.00% and 3.456 as 3.46%.
	 */
	private DecimalFormat percentFormat = new DecimalFormat("#0.00");

	private TextView startDateText;
	private TextView stateText;
	private TextView descriptionText;
	private TextView stoplossProfitText;
	private ImageView residueImage;

	@Override
	public void initView() {
		setContentView(R.layout.activity_teacher_strategy_info);
		StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);
		item = (Strategy) getIntent().getSerializableExtra("item");

		startDateText = (TextView) findViewById(R.id.start_date_text);
		stateText = (TextView) findViewById(R.id.state_text);
		descriptionText = (TextView) findViewById(R.id.description_text);
		stoplossProfitText = (TextView) findViewById(R.id.stoploss_profit_text);
		residueImage = (ImageView) findViewById(R.id.residue_img);

		try {
			if (item != null) {
				// Parsing comes first, so a bad start or end time also skips the state,
				// description and stop-loss views.
				Date startDate = dateTimeFormat.parse(item.getStartTime());
				Date endDate = dateTimeFormat.parse(item.getEndTime());
				// days comes from AppUtils.daysBetween on the two parsed dates. It is shown ahead
				// of the range as days, then 天, then the start and end dates in brackets.
				int days = AppUtils.daysBetween(startDate, endDate);
				startDateText.setText(days + "天(" + dateFormat.format(startDate) + "-" + dateFormat.format(endDate)
						+ ")");

				// Only getState() values 0 through 5 are mapped. Any other value leaves the state text
				// and image unset.
				if (item.getState() == 0) {
					stateText.setText("预售中");
					residueImage.setBackgroundResource(R.drawable.state_jxz);
				} else if (item.getState() == 1) {
					stateText.setText("运行中");
					residueImage.setBackgroundResource(R.drawable.state_ys);
				} else if (item.getState() == 2) {
					stateText.setText("提前成功");
					residueImage.setBackgroundResource(R.drawable.state_tqdb);
				} else if (item.getState() == 3) {
					stateText.setText("到期成功");
					residueImage.setBackgroundResource(R.drawable.state_dbcg);
				} else if (item.getState() == 4) {
					stateText.setText("止损平仓");
					residueImage.setBackgroundResource(R.drawable.state_zspc);
				} else if (item.getState() == 5) {
					stateText.setText("到期失败");
					residueImage.setBackgroundResource(R.drawable.state_dbsb);
				}

				descriptionText.setText(item.getDescription());
				stoplossProfitText.setText(percentFormat.format(item.getStopLossProfit()) + "%");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void viewOnClick(View v) {
	}

}
