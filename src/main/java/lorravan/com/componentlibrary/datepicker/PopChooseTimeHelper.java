/*
 * Builds a bottom popup of wheel pickers and turns the chosen values into one text string. The
 * wheels cover date, time, weekday, week of year, a three-option wheel and a morning/afternoon
 * wheel. The constructor inflates the layout, wraps it in a focusable popup and, in initData, sets
 * every wheel to now and attaches one shared scroll listener. setTimeEnums picks which wheels show
 * and the order setText formats their values in; each scroll reruns setText to refresh
 * tv_show_time. OK passes that text to OnClickOkListener, Cancel passes an empty string, and
 * showing dims the host Activity until closing resets it.
 */
package lorravan.com.componentlibrary.datepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import lorravan.com.componentlibrary.R;
import lorravan.com.componentlibrary.datepicker.wheelview.OnWheelScrollListener;
import lorravan.com.componentlibrary.datepicker.wheelview.WheelView;
import lorravan.com.componentlibrary.datepicker.wheelview.adapter.ArrayWheelAdapter;
import lorravan.com.componentlibrary.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.lorravan.myEnum.TimeEnum;

import java.util.Calendar;
import java.util.Date;

public class PopChooseTimeHelper {
	private PopupWindow pop;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private WheelView week;
	private WheelView time;
	private WheelView min;
	private WheelView sec;
	private WheelView seconds;
	private WheelView ampm;
	private WheelView y_week;
	private Button btnOK;
	private Button btnCancel;
	private TextView tv_show_time;
	private Context context;
	private View view;
	private int mMonth = 6;
	private int mDay = 13;
	private String[] am_pm = new String[] { "上午", "下午" };
	private String[] weeks = new String[] { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };
	/**
	 * Order matters: setText walks this array in sequence, so the same wheels listed in a
	 * different order give a differently arranged string, and the array length decides which
	 * separators are appended.
	 */
	public TimeEnum[] mTimeEnums;

	/**
	 * Must be called after construction, because setAttribute reads the wheels that initData
	 * creates; it shows the listed wheels and writes the initial text at once.
	 */
	public void setTimeEnums(TimeEnum... timeEnums) {
		mTimeEnums = timeEnums;
		setAttribute();
	}

	public PopupWindow getPop() {
		return pop;
	}

	public PopChooseTimeHelper(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.wheel_date_picker,
				null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		initView();
		initPop();
		initData();
	}

	public void initView() {
		btnOK = (Button) view.findViewById(R.id.btnOK);
		btnCancel = (Button) view.findViewById(R.id.btnCancel);
	}

	private void initPop() {
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		dw.setAlpha(100);
		pop.setBackgroundDrawable(dw);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Returns without changes while no enums are set. Each enum value makes one wheel visible;
	 * HOUR maps to the min wheel and SEX to the sec wheel, which hold hours and minutes
	 * respectively.
	 */
	public void setAttribute() {
		if (mTimeEnums == null)
			return;
		for (int i = 0; i < mTimeEnums.length; i++) {
			TimeEnum tm = mTimeEnums[i];
			switch (tm) {
			case YEAR:
				year.setVisibility(View.VISIBLE);
				break;
			case MONTH:
				month.setVisibility(View.VISIBLE);
				break;
			case DAY:
				day.setVisibility(View.VISIBLE);
				break;
			case HOUR:
				min.setVisibility(View.VISIBLE);
				break;
			case SEX:
				sec.setVisibility(View.VISIBLE);
				break;
			case SECONDS:
				seconds.setVisibility(View.VISIBLE);
				break;
			case TIME:
				time.setVisibility(View.VISIBLE);
				tv_show_time.setVisibility(View.GONE);
				break;
			case AMPM:
				ampm.setVisibility(View.VISIBLE);
				break;
			case WEEK:
				week.setVisibility(View.VISIBLE);
				break;
			case Y_WEEK:
				y_week.setVisibility(View.VISIBLE);
				break;
			}
		}
		// Wheel indices are turned back into values by undoing the offsets used in initData: year
		// item 34 gives 2024, month item 2 gives 3, day item 4 gives 5.
		int n_year = year.getCurrentItem() + 1990;
		int n_month = month.getCurrentItem() + 1;
		int n_min = min.getCurrentItem();
		int n_data = day.getCurrentItem() + 1;
		int n_sec = sec.getCurrentItem();
		int n_seconds = seconds.getCurrentItem();
		int n_y_week = y_week.getCurrentItem() + 1;
		String n_ap_pm = am_pm[ampm.getCurrentItem()];
		String n_week = weeks[week.getCurrentItem()];
		String showText = setText(n_year, n_month, n_data, n_min, n_sec,
				n_ap_pm, n_week, n_y_week, n_seconds);
		// A trailing dash appears when YEAR or MONTH ends the string, for example YEAR, MONTH,
		// TIME yields "2024-03-" because TIME appends nothing, and it is cut to "2024-03".
		if (showText.endsWith("-")) {
			tv_show_time.setText("" + showText.substring(0, showText.length() - 1));
		}else {
			tv_show_time.setText("" + showText);
		}
	}

	public void initData() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);// 当前年
		int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
		int curDate = c.get(Calendar.DATE);// 当前日
		int apm = c.get(Calendar.AM_PM);
		int curWeek = c.get(Calendar.DAY_OF_WEEK);
		// HOUR_OF_DAY runs 0 to 23, matching the 0..23 hour wheel, so the hour is used directly as
		// its index; likewise MINUTE and SECOND index the 0..59 wheels.
		int curMin = c.get(Calendar.HOUR_OF_DAY);
		int curSec = c.get(Calendar.MINUTE);
		int curSeconds = c.get(Calendar.SECOND);
		// Week of year is counted with Monday as first day and a first week that needs all seven
		// days in the year, so week 1 starts on the year's first Monday and earlier January days
		// report the previous year's last week.
		Calendar cal = Calendar.getInstance();
		// 获取某一天位于一年中的第几周的方法
		cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置每周的第一天为星期一
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		cal.setMinimalDaysInFirstWeek(7);
		cal.setTime(new Date());// 设置当前日期
		int curYWeeks = cal.get(Calendar.WEEK_OF_YEAR);
		int curYear = norYear;
		year = (WheelView) view.findViewById(R.id.year);
		// Years run from 1990 to 50 years past the current one; the item index is the year minus
		// 1990, the offset every reader of this wheel adds back.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(
				context, 1990, norYear + 50);
		yearAdapter.setLabel("年");
		year.setViewAdapter(yearAdapter);
		year.setCyclic(false);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(
				context, 1, 12, "%02d");
		monthAdapter.setLabel("月");
		month.setViewAdapter(monthAdapter);
		month.setCyclic(false);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);

		// The day wheel's adapter comes from initDay with the current month's length and is
		// rebuilt on every scroll, so it is not created here.
		initDay(curYear, curMonth);
		day.setCyclic(false);
		day.addScrollingListener(scrollListener);
		// 星期
		week = (WheelView) view.findViewById(R.id.week);
		ArrayWheelAdapter<String> weekAdapter = new ArrayWheelAdapter<String>(
				context, weeks);
		week.setViewAdapter(weekAdapter);
		week.setCyclic(false);
		week.addScrollingListener(scrollListener);

		// 年周
		y_week = (WheelView) view.findViewById(R.id.y_week);
		NumericWheelAdapter yearWeekAdapter = new NumericWheelAdapter(
				context, 1, 53, "%02d");
		yearWeekAdapter.setLabel("周");
		y_week.setViewAdapter(yearWeekAdapter);
		y_week.setCyclic(false);
		y_week.addScrollingListener(scrollListener);
		time = (WheelView) view.findViewById(R.id.time);
		// This wheel holds three fixed text options rather than a time value; when TIME is chosen
		// tv_show_time is hidden and scrolling writes the option text directly.
		ArrayWheelAdapter<String> sexAdapter = new ArrayWheelAdapter<String>(
				context, new String[] { "未知", "男", "女" });
		time.setViewAdapter(sexAdapter);
		time.setCyclic(false);
		time.addScrollingListener(scrollListener);
		// 上下午
		ampm = (WheelView) view.findViewById(R.id.ampm);
		ArrayWheelAdapter<String> amPmAdapter = new ArrayWheelAdapter<String>(
				context, am_pm);
		ampm.setViewAdapter(amPmAdapter);
		ampm.setCyclic(false);
		ampm.addScrollingListener(scrollListener);

		// 时
		min = (WheelView) view.findViewById(R.id.min);
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(
				context, 0, 23, "%02d");
		hourAdapter.setLabel("时");
		min.setViewAdapter(hourAdapter);
		min.setCyclic(false);
		min.addScrollingListener(scrollListener);

		// 分
		sec = (WheelView) view.findViewById(R.id.sec);
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(
				context, 0, 59, "%02d");
		minuteAdapter.setLabel("分");
		sec.setViewAdapter(minuteAdapter);
		sec.setCyclic(false);
		sec.addScrollingListener(scrollListener);

		// 秒
		seconds = (WheelView) view.findViewById(R.id.seconds);
		NumericWheelAdapter secondAdapter = new NumericWheelAdapter(
				context, 0, 59, "%02d");
		secondAdapter.setLabel("秒");
		seconds.setViewAdapter(secondAdapter);
		seconds.setCyclic(false);
		seconds.addScrollingListener(scrollListener);

		year.setVisibleItems(9);
		month.setVisibleItems(9);
		day.setVisibleItems(9);
		min.setVisibleItems(6);
		sec.setVisibleItems(6);
		seconds.setVisibleItems(6);
		week.setVisibleItems(6);
		y_week.setVisibleItems(6);
		// Positions are set after all adapters exist. DAY_OF_WEEK runs from 1 for Sunday, matching
		// weeks after subtracting one; AM_PM is 0 or 1 and indexes am_pm directly.
		year.setCurrentItem(curYear - 1990);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		min.setCurrentItem(curMin);
		sec.setCurrentItem(curSec);
		seconds.setCurrentItem(curSeconds);
		ampm.setCurrentItem(apm);
		week.setCurrentItem(curWeek - 1);
		y_week.setCurrentItem(curYWeeks - 1);
		
		// tv_show_time is looked up only here, after the wheels; setAttribute and the scroll
		// listener both read it, so neither may run before initData finishes.
		tv_show_time = (TextView) view.findViewById(R.id.tv_show_time);

		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickOkListener != null)
				 {
					// The scroll listener writes setText output without trimming a trailing dash,
					// so the dash is removed again here before the listener receives the text.
					if (tv_show_time.getText().toString().trim().endsWith("-")) 
					{
						onClickOkListener.onClickOk(""+ tv_show_time.getText().toString().trim().substring(0, tv_show_time.getText().toString().trim().length()-1));
					}else {
						onClickOkListener.onClickOk("" +tv_show_time.getText().toString());
					}
				}
				pop.dismiss();
				// The Activity cast requires the context given to the constructor to be an
				// Activity.
				android.view.WindowManager.LayoutParams lp = ((Activity) context)
						.getWindow().getAttributes();
				lp.alpha = 1.0f;
				((Activity) context).getWindow().setAttributes(lp);
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel reports through the same OK callback with an empty string, so a listener
				// tells cancel from confirm only by the empty text.
				if (onClickOkListener != null) {
					onClickOkListener.onClickOk("");
				}
				android.view.WindowManager.LayoutParams lp = ((Activity) context)
						.getWindow().getAttributes();
				lp.alpha = 1.0f;
				((Activity) context).getWindow().setAttributes(lp);
				pop.dismiss();
			}
		});
		// Restores full opacity when the popup closes by an outside touch or back press;
		// setOnDismissListener replaces this listener.
		pop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				android.view.WindowManager.LayoutParams lp = ((Activity) context)
						.getWindow().getAttributes();
				lp.alpha = 1.0f;
				((Activity) context).getWindow().setAttributes(lp);
			}
		});
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// tv_show_time is not shown when TIME was among the enums, and then the text is just
			// the current item of the wheel that stopped, read through whichever adapter type it
			// has.
			if (!tv_show_time.isShown()) {
				if (wheel.getViewAdapter() instanceof ArrayWheelAdapter) {
					tv_show_time.setText(""
							+ ((ArrayWheelAdapter<String>) wheel
									.getViewAdapter()).getItemText(wheel
									.getCurrentItem()));
				} else {
					tv_show_time.setText(""
							+ ((NumericWheelAdapter) wheel
									.getViewAdapter()).getItemText(wheel
									.getCurrentItem()));
				}
			} else {
				int n_year = year.getCurrentItem() + 1990;
				int n_month = month.getCurrentItem() + 1;
				// Rebuilding the day adapter for the selected year and month keeps the day wheel's
				// length right; a selected 31st after moving to April is clamped to 30 in the
				// text.
				int days = initDay(n_year, n_month);
				int n_data = day.getCurrentItem() + 1;
				int n_min = min.getCurrentItem();
				int n_sec = sec.getCurrentItem();
				int n_seconds = seconds.getCurrentItem();
				int n_y_week = y_week.getCurrentItem() + 1;
				String n_ap_pm = am_pm[ampm.getCurrentItem()];
				String n_week = weeks[week.getCurrentItem()];
				String showText = setText(n_year, n_month, n_data > days?days:n_data, n_min, n_sec,
						n_ap_pm, n_week, n_y_week, n_seconds);
				tv_show_time.setText("" + showText);
			}
		}
	};
	private OnClickOkListener onClickOkListener;

	/**
	 * With YEAR, MONTH, DAY, HOUR, SEX and values 2024, 3, 5, 9, 7 it appends "2024-", "03-",
	 * "05", " 09:" and "07", giving "2024-03-05 09:07". Returns an empty string while no enums are
	 * set.
	 */
	public String setText(int year, int month, int data, int min, int sec,
			String am_pm, String week, int y_week, int seconds) {
		StringBuffer sb = new StringBuffer();
		if (mTimeEnums == null)
			return "";
		for (int i = 0; i < mTimeEnums.length; i++) {
			TimeEnum tm = mTimeEnums[i];
			switch (tm) {
			case YEAR:
				// Separators depend only on how many enums are listed, not on which ones: a lone
				// year gets the year label, otherwise a dash follows it.
				if (mTimeEnums.length <= 1)
					sb.append(year + "年");
				else
					sb.append(year + "-");
				break;
			case MONTH:
				if (mTimeEnums.length <= 2) {
					sb.append(month < 10 ? "0" + month : "" + month);
				} else {
					sb.append(month < 10 ? "0" + month + "-" : month + "-");
				}

				break;
			case DAY:
				sb.append(data < 10 ? "0" + data : data);
				break;
			case HOUR:
				sb.append((" " + (("" + min).length() == 1 ? "0" + min : min)
						+ ":"));
				break;
			case SEX:
				// With five or fewer enums the minute ends the string; with more it gets a colon
				// so seconds can follow.
				if (mTimeEnums.length <= 5)
					sb.append(("" + sec).length() == 1 ? "0" + sec : sec);
				else
					sb.append((("" + sec).length() == 1 ? "0" + sec : sec) + ":");
				
				break;
			case SECONDS:
				sb.append(("" + seconds).length() == 1 ? "0" + seconds
						: seconds);
				break;
			case AMPM:
				sb.append("  " + am_pm);
				break;
			case WEEK:
				sb.append("  " + week);
				break;
			case Y_WEEK:
				sb.append("  "+ y_week + "周");
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Replaces the day wheel's adapter with days 1 to the month's length and returns that length
	 * so callers can clamp the selected day.
	 */
	private int initDay(int year, int month) {
		int days = getDay(year, month);
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
				context, 1, days, "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
		return days;
	}

	/**
	 * Every year divisible by 4 counts as leap here: 2024 gives February 29 days, 2023 gives 28.
	 * Months 4, 6, 9 and 11 fall through to the default 30.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * 显示PopupWindow
	 * 
	 * @param view
	 */
	public void show(View view) {
		android.view.WindowManager.LayoutParams lp = ((Activity) context)
				.getWindow().getAttributes();
		// The host window is dimmed each time the popup is shown. OK, cancel and dismiss set
		// alpha back to 1.0.
		lp.alpha = 0.7f;
		((Activity) context).getWindow().setAttributes(lp);
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	public boolean isShowing() {
		return pop.isShowing();
	}

	public void dismiss() {
		// Closes only while showing, so repeated calls do nothing after the first.
		if (pop != null && isShowing()) {
			pop.dismiss();
		}
	}
	/**
	 * Replaces the popup's single dismiss listener, including the one from initData that restores
	 * window opacity.
	 */
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		pop.setOnDismissListener(onDismissListener);
	}
	public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
		this.onClickOkListener = onClickOkListener;
	}

	public interface OnClickOkListener {
		public void onClickOk(String text);
	}

	public interface OnClickCancelListener {
		public void onClickCancel();
	}

	public void setMonth(int month) {
		this.mMonth = month;
	}

	public void setDay(int day) {
		this.mDay = day;
	}
}
