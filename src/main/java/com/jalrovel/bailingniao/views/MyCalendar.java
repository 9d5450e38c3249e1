/*
 * Month calendar view that keeps two identical 6×7 grid pages inside a ViewFlipper and flips
 * between them to change months. Each refresh writes day numbers, colours and signed-day overlays
 * into the page held in currentPage. It also records a yyyy-MM-dd key per cell in dayDates.
 * eventMap and dayBgColorMap use the same keys to mark signed days and custom backgrounds.
 * showNextMonth and showPreviousMonth swap currentPage, refill it and then flip, so the filled
 * page is the one that slides in. Cell clicks report row, column and stored key to a
 * DayClickListener, and month flips are reported to a DateChangedListener.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.SignRecord;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCalendar extends ViewFlipper implements GestureDetector.OnGestureListener {
	private Context context;
	/**
	 * Cell colours chosen by state in buildPage and refreshDays. Other-month text and other-month
	 * background hold the same value, so leading and trailing days of neighbouring months do not
	 * stand out from their cells.
	 */
	public static final int headerBgColor = Color.parseColor("#ffffff");
	public static final int weekendTextColor = Color.parseColor("#999999");
	public static final int weekdayTextColor = Color.parseColor("#999999");
	public static final int todayTextColor = Color.parseColor("#999999");
	public static final int dayTextColor = Color.parseColor("#999999");
	public static final int otherMonthWeekendTextColor = Color.parseColor("#ffffff");
	public static final int otherMonthWeekdayTextColor = Color.parseColor("#ffffff");
	public static final int placeholderTextColor = Color.parseColor("#999999");
	public static final int defaultBgColor = Color.parseColor("#ffffff");
	public static final int otherMonthBgColor = Color.parseColor("#ffffff");
	public static final int selectedBgColor = Color.parseColor("#ffffff");
	private int calendarType;

	/**
	 * Index matches grid column, starting at column 0; columns 0 and 6 get the weekend colour in
	 * buildPage and refreshDays.
	 */
	private static final String[] weekDayNames = {"日", "一", "二",
			"三", "四", "五", "六"};
	/**
	 * Date whose cell gets todayTextColor; read from MyApplication at construction and replaceable
	 * through setThisday, which takes effect on the next refresh.
	 */
	private Date thisday;
	/**
	 * Keyed by formatDate strings; a matching record's gold amount is drawn in that day's cell by
	 * updateEventView.
	 */
	private Map<String, SignRecord> eventMap;//月内已签天
	/**
	 * Same key format as eventMap; a stored colour is applied after the round drawable, so it wins
	 * for in-month days.
	 */
	private Map<String, Integer> dayBgColorMap;//日期背景颜色

	private GestureDetector gestureDetector;
	private int rowCount = 6;
	private int columnCount = 7;
	/**
	 * First day of the shown month in java.util.Date fields (year minus 1900, 0-based month);
	 * refreshDays reads only this to lay out the grid.
	 */
	private Date displayDate;
	/**
	 * Shared by both pages and holds keys for whichever page refreshDays filled last; cells
	 * outside the shown month end up null.
	 */
	private String dayDates[][] = new String[6][7];
	/**
	 * Full four-digit year and 0-based month, kept in step with displayDate by every navigation
	 * method.
	 */
	private int year, month;

	private LinearLayout firstPage;
	private LinearLayout secondPage;
	/**
	 * Page that refreshDays and getDayCell write into; toggled before each flip.
	 */
	private LinearLayout currentPage;

	private Animation pushLeftInAnim, pushLeftOutAnim, pushRightInAnim, pushRightOutAnim;

	private DayClickListener clickListener;
	private DateChangedListener dateChangedListener;

	public MyCalendar(Context context) {
		super(context);
		thisday = MyApplication.getInstance().getDate();
		eventMap = new HashMap<String, SignRecord>();
		dayBgColorMap = new HashMap<String, Integer>();
		this.context = context;
		init();
	}

	public MyCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		thisday = MyApplication.getInstance().getDate();
		eventMap = new HashMap<String, SignRecord>();
		dayBgColorMap = new HashMap<String, Integer>();
		this.context = context;
		init();
	}

	/**
	 * Pages must be built and added before refreshDays, because getDayCell walks currentPage's
	 * child views.
	 */
	private void init() {
		gestureDetector = new GestureDetector(this);

		pushLeftInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.jcl_push_left_in);
		pushLeftOutAnim = AnimationUtils
				.loadAnimation(getContext(), R.anim.jcl_push_left_out);
		pushRightInAnim = AnimationUtils
				.loadAnimation(getContext(), R.anim.jcl_push_right_in);
		pushRightOutAnim = AnimationUtils
				.loadAnimation(getContext(), R.anim.jcl_push_right_out);

		// Each slide lasts 400 ms whatever duration the animation resources declare.
		pushLeftInAnim.setDuration(400);
		pushLeftOutAnim.setDuration(400);
		pushRightInAnim.setDuration(400);
		pushRightOutAnim.setDuration(400);

		firstPage = new LinearLayout(getContext());
		firstPage.setOrientation(LinearLayout.VERTICAL);
		firstPage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		secondPage = new LinearLayout(getContext());
		secondPage.setOrientation(LinearLayout.VERTICAL);
		secondPage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));


		// firstPage is child 0 and is the page the flipper shows first, so filling starts there.
		currentPage = firstPage;

		addView(firstPage);
		addView(secondPage);

		buildPage(firstPage);
		buildPage(secondPage);

		// For a thisday in March 2024, getYear() is 124, so year becomes 2024, month 2 and
		// displayDate 1 March 2024.
		year = thisday.getYear() + 1900;
		month = thisday.getMonth();
		displayDate = new Date(year - 1900, month, 1);

		refreshDays();

	}

	/**
	 * Page child 0 is the weekday header and child 1 is the month area of six rows with seven
	 * RelativeLayout cells each; getDayCell depends on this order. With weights 0.5 and 7, the
	 * header takes one fifteenth of the page height. Cells start empty and refreshDays adds their
	 * TextView.
	 */
	private void buildPage(LinearLayout page) {
		LinearLayout row;
		TextView weekDayLabel;
		LinearLayout.LayoutParams params;

		row = new LinearLayout(getContext());
		row.setBackgroundColor(headerBgColor);
		row.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 0.5f);
		params.setMargins(0, 0, 0, 0);
		row.setLayoutParams(params);
		page.addView(row);
		for (int j = 0; j < columnCount; j++) {
			weekDayLabel = new TextView(getContext());
			weekDayLabel.setGravity(android.view.Gravity.CENTER);
			weekDayLabel.setText(weekDayNames[j]);
			if (j == 0 || j == 6)
				weekDayLabel.setTextColor(weekendTextColor);
			else
				weekDayLabel.setTextColor(weekdayTextColor);

			params = new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.0f);
			weekDayLabel.setLayoutParams(params);
			row.addView(weekDayLabel);
		}

		LinearLayout monthView = new LinearLayout(getContext());
		monthView.setOrientation(LinearLayout.VERTICAL);
		monthView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 7.0f));
		page.addView(monthView);

		for (int i = 0; i < rowCount; i++) {
			row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 1.0f));
			monthView.addView(row);
			for (int j = 0; j < columnCount; j++) {
				RelativeLayout dayView = new RelativeLayout(getContext());

				dayView.setLayoutParams(new LinearLayout.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 1.0f));
				row.addView(dayView);
				// Position is found by searching the parent views, and the row index is counted
				// inside the month area, so the header is excluded and rows 0 to 5 match dayDates.
				// The key is read at click time and can be null for days outside the month.
				dayView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int row = 0, column = 0;
						ViewGroup rowView = (ViewGroup) v.getParent();

						for (int i = 0; i < rowView.getChildCount(); i++) {
							if (v.equals(rowView.getChildAt(i))) {
								column = i;
								break;
							}
						}
						ViewGroup monthId = (ViewGroup) rowView.getParent();

						for (int i = 0; i < monthId.getChildCount(); i++) {
							if (rowView.equals(monthId.getChildAt(i))) {
								row = i;
								break;
							}
						}

						if (clickListener != null) {
							clickListener.onDayClick(row, column, dayDates[row][column]);
						}
					}
				});
			}
		}
	}


	/**
	 * Fills all 42 cells of currentPage in row order: days from the previous month, then days 1 to
	 * maxDay, then following days numbered from 1.
	 */
	private void refreshDays() {
		int firstDay = displayDate.getDay();
		int maxDay = getDaysInMonth(displayDate.getYear(), displayDate.getMonth());
		int tempDay = 1;
		int monthEnd = 1;
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				// Runs once, at cell (0,0), when the month does not start in column 0, and fills
				// columns 0 to firstDay-1 in one pass. For March 2024, firstDay is 5 and February
				// has 29 days, so formerTemp is 25 and the cells show 25 to 29.
				if (i == 0 && j == 0 && firstDay != 0) {
					int iFormerYear;
					int iFormerMonth;
					// January looks back to December of the previous year.
					if (displayDate.getMonth() == 0) {
						iFormerYear = displayDate.getYear() - 1;
						iFormerMonth = 11;
					} else {
						iFormerYear = displayDate.getYear();
						iFormerMonth = displayDate.getMonth() - 1;
					}

					int formerMaxDay = getDaysInMonth(iFormerYear, iFormerMonth);
					int formerTemp = formerMaxDay - firstDay + 1;
					for (int m = 0; m < firstDay; m++) {

						int iTempDay = formerTemp + m;

						RelativeLayout dayView = getDayCell(0, m);

						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dayView
								.getLayoutParams();
						params.setMargins(2, 2, 2, 2);
						dayView.setGravity(android.view.Gravity.CENTER);
						TextView textView;
						// Cells are reused across refreshes, so the TextView is created on the
						// first fill only; updateEventView relies on it staying at child 0.
						if (dayView.getChildCount() > 0)
							textView = (TextView) dayView.getChildAt(0);
						else {
							LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							textView = new TextView(getContext());
							textView.setLayoutParams(mParams);
							textView.setGravity(android.view.Gravity.CENTER);
							dayView.addView(textView);
						}

						textView.setText(Integer.toString(iTempDay));

						if (j == 0 || j == 6)
							textView.setTextColor(otherMonthWeekendTextColor);
						else
							textView.setTextColor(otherMonthWeekdayTextColor);

						dayDates[0][m] = formatDate(new Date(iFormerYear, iFormerMonth, iTempDay));

						dayDates[0][m] = null;

						textView.setBackgroundColor(otherMonthBgColor);

						updateEventView(dayView, 0, m, textView);
					}
					// After the loop increments j, column firstDay receives day 1.
					j = firstDay - 1;

				} else {
					RelativeLayout dayView = getDayCell(i, j);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dayView
							.getLayoutParams();
					params.setMargins(2, 2, 2, 2);
					// In-month cells use bottom gravity; leading cells use centre gravity.
					dayView.setGravity(android.view.Gravity.BOTTOM);

					TextView textView;
					if (dayView.getChildCount() > 0)
						textView = (TextView) dayView.getChildAt(0);
					else {
						LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						textView = new TextView(getContext());
						textView.setLayoutParams(mParams);
						textView.setGravity(android.view.Gravity.CENTER);
						dayView.addView(textView);
					}

					// Once tempDay passes maxDay the rest are trailing cells. A 31-day month
					// starting at column 5 uses 36 cells, so the last 6 show 1 to 6.
					if (tempDay <= maxDay) {
						dayDates[i][j] = formatDate(new Date(displayDate.getYear(), displayDate.getMonth(), tempDay));
						textView.setText(Integer.toString(tempDay));
						// Day, month and year of thisday must all match the shown month for the
						// today colour to apply.
						if (thisday.getDate() == tempDay && thisday.getMonth() == displayDate.getMonth() && thisday.getYear() == displayDate.getYear()) {
							textView.setTextColor(todayTextColor);
							textView.setBackgroundColor(Color.TRANSPARENT);
						} else {
							if (j == 0 || j == 6)
								textView.setTextColor(weekendTextColor);
							else
								textView.setTextColor(dayTextColor);
							textView.setBackgroundColor(Color.TRANSPARENT);
						}
						// This drawable replaces the background colour set just above, and a colour set
						// for the day replaces the drawable.
						textView.setBackgroundResource(R.drawable.bg_sign_time_bg_round_style);
						if (dayBgColorMap.get(dayDates[i][j]) != null)
							textView.setBackgroundColor(dayBgColorMap.get(dayDates[i][j]));
						updateEventView(dayView, i, j, textView);

						tempDay++;
					} else {
						// December rolls over to January of the next year.
						if (displayDate.getMonth() == 11) {
							dayDates[i][j] = formatDate(new Date(displayDate.getYear() + 1, 0, monthEnd));
						} else
							dayDates[i][j] = formatDate(new Date(displayDate.getYear(), displayDate.getMonth() + 1, monthEnd));

						dayDates[i][j] = null;
						textView.setText(Integer.toString(monthEnd));
						if (j == 0 || j == 6)
							textView.setTextColor(otherMonthWeekendTextColor);
						else
							textView.setTextColor(otherMonthWeekdayTextColor);

						textView.setBackgroundColor(otherMonthBgColor);

						updateEventView(dayView, i, j, textView);

						monthEnd++;
					}
				}
			}
		}
	}

	/**
	 * month1 is 1-based: setYearMonth(2024, 1) gives month 0 and displayDate 1 January 2024. The
	 * current page is redrawn in place, with no flip and no listener call.
	 */
	public void setYearMonth(int year, int month1) {
		this.year = year;
		this.month = month1 - 1;
		displayDate = new Date(this.year - 1900, this.month, 1);
		refreshDays();
	}

	/**
	 * Reads the device clock through new Date() rather than thisday, and redraws in place without
	 * animation or listener call.
	 */
	public void goToToday() {
		Date d = new Date();
		year = d.getYear() + 1900;
		month = d.getMonth();
		displayDate = new Date(year - 1900, month, 1);

		this.refreshDays();

	}

	/**
	 * clearEvents runs first and redraws the outgoing page. currentPage is then toggled, so
	 * refreshDays fills the hidden page before showNext slides it in. Events are dropped on every
	 * flip. From December 2024, year becomes 2025 and month 0, and the listener gets (2025, 1,
	 * datetime).
	 */
	public synchronized void showNextMonth(String datetime) {
		clearEvents();
		if (currentPage == firstPage) {
			currentPage = secondPage;
		} else
			currentPage = firstPage;

		this.setInAnimation(pushLeftInAnim);
		this.setOutAnimation(pushLeftOutAnim);

		if (month == 11) {
			year++;
			month = 0;
		} else {
			month++;
		}
		displayDate = new Date(year - 1900, month, 1);

		refreshDays();
		showNext();

		if (dateChangedListener != null) {
			dateChangedListener.onDateChanged(year, month + 1, datetime);
		}

	}

	/**
	 * Same sequence as showNextMonth in the other direction; from January 2025 the listener gets
	 * (2024, 12, datetime).
	 */
	public synchronized void showPreviousMonth(String datetime) {

		clearEvents();
		if (currentPage == firstPage) {
			currentPage = secondPage;
		} else
			currentPage = firstPage;

		this.setInAnimation(pushRightInAnim);
		this.setOutAnimation(pushRightOutAnim);

		if (month == 0) {
			year--;
			month = 11;
		} else {
			month--;
		}
		displayDate = new Date(year - 1900, month, 1);

		refreshDays();

		showPrevious();

		if (dateChangedListener != null) {
			dateChangedListener.onDateChanged(year, month + 1, datetime);
		}
	}


	/**
	 * Reads displayDate, so it follows setYearMonth, goToToday and both flips.
	 */
	public int getCalendarYear() {
		return displayDate.getYear() + 1900;
	}

	public int getCalendarMonth() {
		return displayDate.getMonth() + 1;
	}

	/**
	 * 把包含事件的天号高亮，并添加下面的事件说明内容。
	 *
	 * @param list
	 */
	public void setEvents(List<SignRecord> list) {
		// Records are keyed by the day of getCreateTime; when two records fall on the same day,
		// the later one in the list replaces the earlier.
		clearEvents();
		for (int i = 0; i < list.size(); i++) {
			SignRecord signRecord = list.get(i);
			eventMap.put(formatDate(signRecord.getCreateTime()), signRecord);
		}
		refreshDays();

	}

	public void removeEvent(Date date) {
		this.removeEventKey(formatDate(date));
	}

	/**
	 * Each removal redraws the current page at once.
	 */
	public void removeEventKey(String key) {
		eventMap.remove(key);
		refreshDays();
	}

	public void clearEvents() {
		eventMap.clear();
		refreshDays();
	}

	public void setDayBgColor(Date date, int color) {
		this.putDayBgColor(formatDate(date), color);
	}

	/**
	 * Each single setter redraws, while the list and array versions store all keys first and
	 * redraw once.
	 */
	public void putDayBgColor(String key, int color) {
		dayBgColorMap.put(key, color);
		refreshDays();
	}

	public void setDayBgColors(List<String> keys, int color) {
		for (int i = 0; i < keys.size(); i++)
			dayBgColorMap.put(keys.get(i), color);
		refreshDays();
	}

	public void setDayBgColors(String[] keys, int color) {
		for (int i = 0; i < keys.length; i++)
			dayBgColorMap.put(keys[i], color);
		refreshDays();
	}

	public void removeDayBgColor(Date date) {
		this.removeDayBgColorKey(formatDate(date));
	}

	public void removeDayBgColorKey(String key) {
		dayBgColorMap.remove(key);
		refreshDays();
	}

	public void clearDayBgColors() {
		dayBgColorMap.clear();
		refreshDays();
	}

	/**
	 * Returns the key from the last refresh, or null outside the shown month; row must be 0 to 5
	 * and column 0 to 6.
	 */
	public String getDateString(int row, int column) {
		return dayDates[row][column];
	}

	/**
	 * True only when a record is stored under exactly this yyyy-MM-dd key.
	 */
	public boolean hasEvent(String key) {
		if (eventMap.get(key) != null)
			return true;
		else
			return false;
	}

	/**
	 * Clears both maps without redrawing, so cells keep their look until the next refreshDays.
	 */
	public void resetData() {
		eventMap.clear();
		dayBgColorMap.clear();
	}

	/**
	 * A cell's child 1, when present, is the signed-day overlay; it is removed before any new one
	 * is added, so a cell never holds more than two children. A signed day gets an orange
	 * background, white top-aligned text and a coin row showing getAddGold(). Otherwise gravity
	 * and padding return to centre and zero.
	 */
	private void updateEventView(RelativeLayout dayView, int i, int j, TextView text) {

		int count = dayView.getChildCount();

		SignRecord sign = eventMap.get(dayDates[i][j]);

		if (sign != null) {
			if (count > 1)
				dayView.removeView(dayView.getChildAt(1));

			text.setBackgroundColor(Color.parseColor("#ff803f"));
			text.setTextColor(Color.WHITE);
			text.setGravity(Gravity.CENTER_HORIZONTAL);
			text.setPadding(0, 10, 0, 20);

			LinearLayout linearLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			linearLayout.setLayoutParams(mParams);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setPadding(10, 35, 10, 0);

			LinearLayout coinRow = new LinearLayout(getContext());
			LinearLayout.LayoutParams mCoinParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			coinRow.setLayoutParams(mCoinParams);
			coinRow.setOrientation(LinearLayout.HORIZONTAL);
			coinRow.setBackgroundResource(R.drawable.bg_sign_time_select_round_style);

			TextView coin = new TextView(getContext());
			coin.setBackgroundResource(R.drawable.sign_time_coin);
			coin.setWidth(27);
			coin.setHeight(27);
			coinRow.addView(coin);

			TextView quantity = new TextView(getContext());

			quantity.setText("" + sign.getAddGold());
			quantity.setTextColor(Color.parseColor("#df5109"));
			quantity.setGravity(Gravity.CENTER);

			LinearLayout.LayoutParams mParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			quantity.setLayoutParams(mParams1);

			coinRow.addView(quantity);

			linearLayout.addView(coinRow);

			dayView.addView(linearLayout);
		} else {
			text.setGravity(Gravity.CENTER);
			text.setPadding(0, 0, 0, 0);
			if (count > 1)
				dayView.removeView(dayView.getChildAt(1));
		}

	}

	public void setType(int type) {
		calendarType = type;
	}

	/**
	 * Takes Date-style arguments: (124, 1) means February 2024, which returns 29. clear() leaves
	 * the day at 1 before the maximum is read.
	 */
	private int getDaysInMonth(int year1, int month1) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Calendar.YEAR, year1 + 1900);
		cal.set(Calendar.MONTH, month1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Child 1 of the page is the month area built by buildPage, and its children are the week
	 * rows.
	 */
	private RelativeLayout getDayCell(int row, int column) {
		LinearLayout currentMonth = (LinearLayout) currentPage.getChildAt(1);
		LinearLayout weekRow = (LinearLayout) currentMonth.getChildAt(row);
		return (RelativeLayout) weekRow.getChildAt(column);
	}

	/**
	 * Produces the key used by both maps and dayDates; a Date for 5 March 2024 gives "2024-03-05".
	 */
	private String formatDate(Date date) {
		StringBuilder sb = new StringBuilder();
		sb.append(padNumber(date.getYear() + 1900, 4));
		sb.append("-");
		sb.append(padNumber(date.getMonth() + 1, 2));
		sb.append("-");
		sb.append(padNumber(date.getDate(), 2));
		return sb.toString();
	}

	/**
	 * Two-digit fields pad single digits, so (5, 2) gives "05"; widths other than 2 and 4 return
	 * the number unpadded.
	 */
	private static String padNumber(int number, int numDigits) {

		if (numDigits == 2) {
			if (number < 10) {
				return "0" + number;
			} else {
				return "" + number;
			}
		} else if (numDigits == 4) {
			if (number < 10) {
				return "000" + number;
			} else if (number < 100 && number > 10) {
				return "00" + number;
			} else if (number < 1000 && number > 100) {
				return "0" + number;
			} else {
				return "" + number;
			}
		}
		return "" + number;
	}

	/**
	 * The detector sees each touch before the children. Every gesture callback below returns
	 * false, so touches go on to super and reach the cell click listeners.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
													float distanceY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Returning false means swipes do not change the month here; months change only through the
	 * show and set methods.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
												 float velocityY) {
		return false;
	}

	/**
	 * dateString is the cell's yyyy-MM-dd key, or null for days outside the shown month.
	 */
	public static interface DayClickListener {
		void onDayClick(int row, int column, String dateString);
	}

	/**
	 * month1 is 1-based, and datetime is whatever string was passed to the flip method.
	 */
	public static interface DateChangedListener {
		void onDateChanged(int year1, int month1, String datetime);
	}

	public DayClickListener getOnCalendarClickListener() {
		return clickListener;
	}

	public void setOnCalendarClickListener(DayClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public DateChangedListener getOnCalendarDateChangedListener() {
		return dateChangedListener;
	}

	public void setOnCalendarDateChangedListener(
			DateChangedListener dateChangedListener) {
		this.dateChangedListener = dateChangedListener;
	}

	public Date getThisday() {
		return thisday;
	}

	public void setThisday(Date thisday) {
		this.thisday = thisday;
	}

	/**
	 * Returns the live map; changes made through it appear after the next redraw.
	 */
	public Map<String, Integer> getDayBgColorMap() {
		return dayBgColorMap;
	}

	/**
	 * Swaps the map without redrawing; later setters write into the new map.
	 */
	public void setDayBgColorMap(Map<String, Integer> dayBgColorMap) {
		this.dayBgColorMap = dayBgColorMap;
	}


}
