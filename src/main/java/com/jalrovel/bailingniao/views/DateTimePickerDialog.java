/*
 * Shows a date picker inside an AlertDialog and writes the chosen date into an EditText. The
 * constructor stores the activity and an optional starting string. showDialog inflates the picker,
 * seeds it through initPicker, then builds and shows the dialog. Every date change rewrites
 * displayDate and the dialog title. The positive button parses displayDate back to a Date, writes
 * it into the EditText with the caller's format and then fires the optional EventCallback.
 * onDateChanged reads datePicker and dialog, so showDialog must have set both before it runs.
 */
package com.jalrovel.bailingniao.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.EventCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {

	private AlertDialog dialog;
	private DatePicker datePicker;
	private Activity activity;
	/**
	 * Expected as year年month月day日, optionally followed by a space and a time; null or empty means
	 * now.
	 */
	private String initialDate;
	private String displayDate;
	
	public DateTimePickerDialog(Activity activity, String initialDate) {

		this.activity = activity;
		this.initialDate = initialDate;

	}
	
	/**
	 * Registers this object as the picker's change listener. An empty initialDate is replaced by
	 * the current date and time without zero padding, and that string becomes the first dialog
	 * title.
	 */
	public void initPicker(DatePicker datePicker) {
		Calendar today = Calendar.getInstance();
		if (initialDate == null || "".equals(initialDate)) {
			initialDate = today.get(Calendar.YEAR) + "年"
					+ (today.get(Calendar.MONTH) + 1) + "月"
					+ today.get(Calendar.DAY_OF_MONTH) + "日" + " "
					+ today.get(Calendar.HOUR_OF_DAY) + ":"
					+ today.get(Calendar.MINUTE);
		} else {
			// Only year, month and day come from the string; hour and minute keep the current
			// time.
			today = parseDate(initialDate);
		}
		datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), this);
	}
	
	@SuppressLint("NewApi")
	public AlertDialog showDialog(final EditText dateEdit, boolean range, long minDate, long maxDate, final SimpleDateFormat outdateformat) {

		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);    // 取消文本框选中状态
		
		// The bounds apply only when range is true; they are epoch milliseconds, as DatePicker
		// expects.
		if ( range ) {
			datePicker.setMinDate(minDate);
			datePicker.setMaxDate(maxDate);
		}
		
		initPicker(datePicker);

		dialog = new AlertDialog.Builder(activity,
				AlertDialog.THEME_HOLO_LIGHT).setTitle(initialDate)
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						
						SimpleDateFormat dateformat = new SimpleDateFormat(
								"yyyy年MM月dd日");

						Date date;
						try {
							// If parsing fails, the stack trace is printed, the EditText keeps its
							// text and the listener is not called.
							date = dateformat.parse(displayDate);
							dateEdit.setText(outdateformat.format(date));
							if (listener != null) {
								listener.onEvent();
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
		// Fills displayDate at once, so pressing the button without touching the picker still has
		// a value, and switches the title to the date-only form.
		onDateChanged(null, 0, 0, 0);
		return dialog;
	}
	
	EventCallback listener;
	
	public void setListener(EventCallback eventCallback) {
		this.listener = eventCallback;
	}
	
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}
	
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(),
				datePicker.getMonth(), datePicker
				.getDayOfMonth());
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy年MM月dd日");
		displayDate = dateformat.format(calendar.getTime());
		dialog.setTitle(displayDate);
	}
	
	/** 
	* 将字符串转为日期
	* @param dateString 
	* @return 
	*/  
	private Calendar parseDate(String dateString){  
		Calendar calendar = Calendar.getInstance();  
		// Splits on the first 日, then 年, then 月. For "12年3月4日 5:06" the pieces are "12", "3" and
		// "4", set as year 12, month index 2 and day 4.
		String date = substringBySeparator(dateString,"日", "index", "front");  
		substringBySeparator(dateString,"日", "index", "back");  
		String year = substringBySeparator(date, "年", "index", "front");  
		String monthAndDay =  substringBySeparator(date, "年", "index", "back");  
		String month = substringBySeparator(monthAndDay, "月", "index", "front");  
		String day =substringBySeparator(monthAndDay, "月", "index", "back");  
		// A missing separator leaves an empty piece, and Integer.valueOf then throws
		// NumberFormatException out of initPicker and showDialog.
		calendar.set(Integer.valueOf(year.trim()), Integer.valueOf(month.trim())-1,Integer.valueOf(day.trim()));
		return calendar;  
	}
	
	/** 
	* 按分隔符截取字符串的前部或后部，找不到分隔符时返回空串
	*/
	public static String substringBySeparator(String sourceStr, String separator, String occurrence, String direction){
		// "index" picks the first occurrence and any other value the last; "front" returns the
		// text before it and any other value the text after it. Skipping index+1 assumes a
		// one-character separator, so ("12年3","年","index","back") gives "3".
		int index;
		
		if(occurrence.equalsIgnoreCase("index") )
			index = sourceStr.indexOf(separator);
		else
			index = sourceStr.lastIndexOf(separator);
		
		if(direction.equalsIgnoreCase("front") ){
			if(index != -1)
				return sourceStr.substring(0, index);
		}else{
			if(index != -1)
				return sourceStr.substring(index+1, sourceStr.length());
		}
		return "";
	}

}
