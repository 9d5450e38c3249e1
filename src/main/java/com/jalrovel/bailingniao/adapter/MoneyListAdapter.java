/*
 * Binds StockQuote objects to rows of a quote table whose cells sit inside a horizontally
 * scrolling BaseScrollView. Each newly inflated row's scroll view is passed to the BaseActivity
 * through addScrollView. getView parses the quote's string fields in separate try blocks, so a
 * field that fails shows "--" without blanking the other cells. Change and change percent come
 * from the current price against the previous close. Price, change percent and turnover rate are
 * coloured red, green or stock_gary by sign, and every cell forwards taps and long presses with
 * the row position.
 */
package com.jalrovel.bailingniao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.BaseActivity;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.PositionCallback;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.BaseScrollView;

import java.util.List;

public class MoneyListAdapter extends BaseAdapter {

	/**
	 * The activity supplies the colour resources and receives each new row's scroll view.
	 */
	private BaseActivity activity;
	private LayoutInflater inflater;
	private List<StockQuote> quotes;
	/**
	 * Both callbacks are optional and can be set at any time, because the handlers read these
	 * fields when a press happens rather than when a row is bound.
	 */
	PositionCallback itemLongClickListener;
	IntCallback itemClickListener;

	public void setItemClickListener(IntCallback l) {
		this.itemClickListener = l;
	}

	public void setItemLongClickListener(PositionCallback l) {
		this.itemLongClickListener = l;
	}

	public MoneyListAdapter(BaseActivity activity, List<StockQuote> quotes) {
		this.quotes = quotes;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return quotes.size();
	}

	@Override
	public Object getItem(int position) {
		return quotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MoneyViewHolder holder = null;
		// A new row is inflated only when there is no view to recycle; otherwise the holder comes
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_money, null);
			holder = new MoneyViewHolder(convertView);
			// Registration happens only at inflation, so each BaseScrollView is handed to the
			// activity once, not on every bind.
			activity.addScrollView(holder.scrollView);
			convertView.setTag(holder);
		} else {
			holder = (MoneyViewHolder) convertView.getTag();
		}

		StockQuote quote = quotes.get(position);
		// Only a non-null quote updates the row's texts and listeners; the view is returned either
		// way.
		if (quote != null) {

			holder.nameText.setText(quote.getName());
			holder.codeText.setText(quote.getCode());

			try {
				// nowPrice is parsed from getPreClose and prePrice from getPrice, and either parse
				// throwing sends control to the catch below.
				float nowPrice = Float.valueOf(quote.getPreClose());
				float prePrice = Float.valueOf(quote.getPrice());
				// A zero in either price shows "--" in price, change percent and change, and greys
				// price and change percent; changeText keeps whatever colour it had.
				if (nowPrice == 0 || prePrice == 0) {
					holder.priceText.setText("--");
					holder.changePercentText.setText("--");
					holder.changeText.setText("--");
					holder.priceText.setTextColor(activity.getResources()
							.getColor(R.color.stock_gary_text_color));
					holder.changePercentText.setTextColor(activity.getResources()
							.getColor(R.color.stock_gary_text_color));
				} else {
					// change is current minus previous close and the percent is relative to the
					// previous close: previous close 10.00 and price 10.50 give change 0.50 and
					// changePercent 0.5 / 10 * 100 = 5, formatted with twoDecimalFormat plus "%".
					double change = prePrice - nowPrice;
					double changePercent = change / nowPrice * 100;
					holder.priceText.setText(AppUtils
							.formatFloatUnits(prePrice));
					holder.changePercentText.setText(AppConstants.twoDecimalFormat
							.format(changePercent) + "%");
					holder.changeText.setText(AppUtils
							.formatDoubleUnitsTwoDec(change));
					// Colour follows the sign of change: red when up, green when down, stock_gary
					// when flat; only price and change percent are coloured, not changeText.
					if (change > 0) {
						holder.priceText.setTextColor(activity.getResources()
								.getColor(R.color.stock_red_text_color));
						holder.changePercentText
								.setTextColor(activity.getResources()
										.getColor(R.color.stock_red_text_color));
					} else if (change < 0) {
						holder.priceText.setTextColor(activity.getResources()
								.getColor(R.color.stock_green_text_color));
						holder.changePercentText
								.setTextColor(activity.getResources()
										.getColor(R.color.stock_green_text_color));
					} else {
						holder.priceText.setTextColor(activity.getResources()
								.getColor(R.color.stock_gary_text_color));
						holder.changePercentText
								.setTextColor(activity.getResources()
										.getColor(R.color.stock_gary_text_color));
					}

				}
				// The previous close is shown whenever it is non-zero, even when the current price
				// was zero and the other price cells show "--".
				if (nowPrice != 0) {
					holder.closeText
							.setText(AppUtils.formatFloatUnits(nowPrice));
				} else {
					holder.closeText.setText("--");
				}
			} catch (Exception e) {
				// Reached when either price string is null or non-numeric; all four price cells
				// then show "--" and price and change percent turn grey.
				holder.priceText.setText("--");
				holder.changePercentText.setText("--");
				holder.closeText.setText("--");
				holder.changeText.setText("--");
				holder.priceText.setTextColor(activity.getResources()
						.getColor(R.color.stock_gary_text_color));
				holder.changePercentText.setTextColor(activity.getResources()
						.getColor(R.color.stock_gary_text_color));
			}

			// 获取开盘价
			try {
				// Open, high and low treat 0 and an unparseable value alike, showing "--" in both
				// cases.
				double openPrice = Double.valueOf(quote.getOpen());
				if (openPrice != 0) {
					holder.openText.setText(AppUtils
							.formatDoubleUnitsTwoDec(openPrice));
				} else {
					holder.openText.setText("--");
				}
			} catch (Exception e) {
				holder.openText.setText("--");
			}
			// 获取最高价
			try {
				double highPrice = Double.valueOf(quote.getHigh());
				if (highPrice != 0) {
					holder.highText.setText(AppUtils
							.formatDoubleUnitsTwoDec(highPrice));
				} else {
					holder.highText.setText("--");
				}
			} catch (Exception e) {
				holder.highText.setText("--");
			}
			// 获取最低价
			try {
				double lowPrice = Double.valueOf(quote.getLow());
				if (lowPrice != 0) {
					holder.lowText.setText(AppUtils
							.formatDoubleUnitsTwoDec(lowPrice));
				} else {
					holder.lowText.setText("--");
				}
			} catch (Exception e) {
				holder.lowText.setText("--");
			}
			// 获取成交量
			try {
				// Volume and turnover have no zero check, so a 0 is formatted like any other
				// number, and only a failed parse shows "--".
				double volume = Double.valueOf(quote.getVolume());
				holder.volumeText.setText(AppUtils.formatDoubleUnitsPlain(volume));
			} catch (Exception e) {
				holder.volumeText.setText("--");
			}
			// 获取成交额【成交金额】
			try {
				double turnover = Double.valueOf(quote.getAmount());
				holder.turnoverText.setText(AppUtils
						.formatDoubleUnitsTwoDec(turnover));
			} catch (Exception e) {
				holder.turnoverText.setText("--");
			}
			// 换手率
			try {
				// The turnover rate is formatted with two decimals and coloured by sign the same
				// way as the price; on failure it shows "--" in grey.
				double turnoverRate = Double.valueOf(quote.getTurnoverRate());
				holder.turnoverRateText.setText(AppUtils
						.formatDoubleUnitsTwoDec(turnoverRate));
				if (turnoverRate > 0) {
					holder.turnoverRateText.setTextColor(activity
							.getResources().getColor(
									R.color.stock_red_text_color));
				} else if (turnoverRate < 0) {
					holder.turnoverRateText.setTextColor(activity
							.getResources().getColor(
									R.color.stock_green_text_color));
				} else {
					holder.turnoverRateText.setTextColor(activity
							.getResources().getColor(
									R.color.stock_gary_text_color));
				}
			} catch (Exception e) {
				holder.turnoverRateText.setText("--");
				holder.turnoverRateText.setTextColor(activity.getResources()
						.getColor(R.color.stock_gary_text_color));
			}

			// 监听
			holder.nameText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each anonymous listener captures this bind's final position, and binding
					// again replaces the previous listener, since a view keeps one click listener;
					// a tap before setItemClickListener does nothing.
					if (itemClickListener != null) {
						itemClickListener.onIndex(position);
					}
				}
			});
			// All twelve cells get the same click handler, so a tap anywhere on the row reports
			// the same position.
			holder.codeText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onIndex(position);
					}
				}
			});
			holder.priceText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onIndex(position);
					}
				}
			});
			holder.changePercentText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onIndex(position);
					}
				}
			});
			holder.closeText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onIndex(position);
					}
				}
			});
			holder.changeText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onIndex(position);
					}
				}
			});
			holder.openText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onIndex(position);
					}
				}
			});
			holder.highText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onIndex(position);
					}
				}
			});
			holder.lowText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onIndex(position);
					}
				}
			});
			holder.volumeText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onIndex(position);
					}
				}
			});
			holder.turnoverText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onIndex(position);
					}
				}
			});
			holder.turnoverRateText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onIndex(position);
					}
				}
			});

			// 长按
			holder.nameText.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Long presses go to the PositionCallback with this bind's position, and a
					// null callback is skipped at press time.
					if (itemLongClickListener != null) {
						itemLongClickListener.onPosition(position);
					}
					// Returning true consumes the long press even when no callback is set, so
					// Android does not also fire the click for the same touch.
					return true;
				}
			});
			holder.codeText.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (itemLongClickListener != null) {
						itemLongClickListener.onPosition(position);
					}
					return true;
				}
			});
			holder.priceText.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (itemLongClickListener != null) {
						itemLongClickListener.onPosition(position);
					}
					return true;
				}
			});
			holder.changePercentText
					.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (itemLongClickListener != null) {
								itemLongClickListener.onPosition(position);
							}
							return true;
						}
					});
			// Like the other cells, the previous-close cell reports the row position on a long
			// press.
			holder.closeText.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (itemLongClickListener != null) {
						itemLongClickListener.onPosition(position);
					}
					return true;
				}
			});
			holder.changeText.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (itemLongClickListener != null) {
						itemLongClickListener.onPosition(position);
					}
					return true;
				}
			});
			holder.openText.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (itemLongClickListener != null) {
						itemLongClickListener.onPosition(position);
					}
					return true;
				}
			});
			holder.highText.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (itemLongClickListener != null) {
						itemLongClickListener.onPosition(position);
					}
					return true;
				}
			});
			holder.lowText.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (itemLongClickListener != null) {
						itemLongClickListener.onPosition(position);
					}
					return true;
				}
			});
			holder.volumeText.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (itemLongClickListener != null) {
						itemLongClickListener.onPosition(position);
					}
					return true;
				}
			});
			// The turnover and turnover-rate cells finish the set of twelve long-press handlers.
			holder.turnoverText
					.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (itemLongClickListener != null) {
								itemLongClickListener.onPosition(position);
							}
							return true;
						}
					});
			holder.turnoverRateText
					.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (itemLongClickListener != null) {
								itemLongClickListener.onPosition(position);
							}
							return true;
						}
					});

		}
		return convertView;
	}

	/**
	 * Caches the twelve data cells and the row's horizontal scroll view for one inflated row.
	 */
	public class MoneyViewHolder {
		// 名称
		TextView nameText;
		// 代码
		TextView codeText;

		// 现价
		TextView priceText;
		// 涨跌幅
		TextView changePercentText;
		// 昨收
		TextView closeText;
		// 涨跌额
		TextView changeText;
		// 今开
		TextView openText;
		// 最高
		TextView highText;
		// 最低
		TextView lowText;
		// 成交量
		TextView volumeText;
		// 成交额
		TextView turnoverText;
		// 换手率
		TextView turnoverRateText;

		BaseScrollView scrollView;

		public MoneyViewHolder(View convertView) {
			nameText = (TextView) convertView.findViewById(R.id.stock_name);
			codeText = (TextView) convertView.findViewById(R.id.stock_code);

			priceText = (TextView) convertView.findViewById(R.id.price_text);

			changePercentText = (TextView) convertView
					.findViewById(R.id.zdf_text);

			closeText = (TextView) convertView.findViewById(R.id.close_text);

			changeText = (TextView) convertView.findViewById(R.id.zd_text);

			openText = (TextView) convertView.findViewById(R.id.open_text);

			highText = (TextView) convertView.findViewById(R.id.max_text);

			lowText = (TextView) convertView.findViewById(R.id.min_text);

			volumeText = (TextView) convertView.findViewById(R.id.num_text);

			turnoverText = (TextView) convertView.findViewById(R.id.cjl_text);

			turnoverRateText = (TextView) convertView.findViewById(R.id.hsl_text);

			// This scroll view is the one getView hands to the activity when the row is first
			// inflated.
			scrollView = (BaseScrollView) convertView
					.findViewById(R.id.horizontalScrollView1);

		}

	}
}
