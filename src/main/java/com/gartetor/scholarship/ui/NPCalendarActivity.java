/*
 * Drives a newspaper's date calendar and a year-and-month picker panel. onCreate reads npId and
 * title, registers this activity as listener for the CalendarView, the panel buttons and the year
 * wheel, and starts LoadYearsThread. Data then arrives in stages: loadMonth runs LoadMonthsThread
 * for a year, and loadMonthIndex runs LoadDaysThread for one month. applyDataRange marks a year's
 * months and picks which month's days to load. Tapping a day opens SearchNewspaperActivity; the
 * refresh callback slides the picker in, and OK or Cancel slides it out.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.widget.CalendarView;
import com.gartetor.scholarship.widget.CellTouchListener;
import com.gartetor.scholarship.widget.DayCell2;
import com.gartetor.scholarship.widget.OnRangeSelectListener;
import com.gartetor.scholarship.widget.OnRefreshListener;
import com.gartetor.scholarship.widget.OnWheelScrollListener;
import com.gartetor.scholarship.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NPCalendarActivity extends BaseActivity implements
		View.OnClickListener, CellTouchListener, OnRangeSelectListener,
		OnRefreshListener, OnWheelScrollListener {
	private TextView titleView;
	CalendarView calendarView;
	String npId;
	private String title;

	CalendarHandler calendarListener;

	WheelView yearWheel;
	WheelView monthWheel;
	NumberWheelAdapter yearAdapter;
	private NumberWheelAdapter monthAdapter;
	/**
	 * Month wheel adapters cached per year; onScrollingFinished reuses an entry when one exists
	 * and otherwise falls back to the empty monthAdapter while months load.
	 */
	Map<Integer, NumberWheelAdapter> monthAdapters;

	int selectedYear;

	protected Animation slideInAnimation;
	protected Animation slideOutAnimation;

	private View calendarPanel;
	private Button okButton;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_calendar);

		calendarListener = new CalendarHandler(this);
		monthAdapters = new HashMap<Integer, NumberWheelAdapter>();

		slideInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_bottom);
		slideOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_bottom);

		bindViews();

		Intent intent = getIntent();
		npId = intent.getStringExtra("npId");
		title = intent.getStringExtra("title");
		titleView.setText(title);

		calendarView.setOnCellTouchListener(this);
		calendarView.setOnNoDataListener(this);
		calendarView.setOnYearMonthClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		yearWheel.setTextSize(30);
		monthWheel.setTextSize(30);
		yearWheel.setLabel("年");
		monthWheel.setLabel("月");
		yearWheel.addScrollingListener(this);
		// Empty adapter shown on the month wheel while a year's months are not cached.
		monthAdapter = new NumberWheelAdapter(new ArrayList<Integer>(), 2);

		reloadCalendar();
	}

	private void bindViews() {
		calendarView = (CalendarView) findViewById(R.id.cvNpCalendar);
		titleView = (TextView) findViewById(R.id.tvTitle);
		calendarPanel = findViewById(R.id.setCalendarYearMonth);
		yearWheel = (WheelView) calendarPanel.findViewById(R.id.yearWheelView);
		monthWheel = (WheelView) calendarPanel
				.findViewById(R.id.monthWheelView);
		okButton = (Button) calendarPanel.findViewById(R.id.btnOk);
		cancelButton = (Button) calendarPanel.findViewById(R.id.btnCancel);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	private void reloadCalendar() {
		fetchCalendarData();

	}

	private void fetchCalendarData() {
		new LoadYearsThread(this).start();
	}

	void loadMonth(int year, int month, boolean refresh) {
		new LoadMonthsThread(this, year, refresh, month).start();
	}

	private void loadMonthIndex(int year, int month) {
		new LoadDaysThread(this, year, month).start();
	}

	@Override
	public void onCellClick(DayCell2 cellClicked) {
		calendarView.invalidate();

		// The cell's y is a zero-based month, so y 2 with day 7 gives month 3 and a subtitle
		// ending in .3.7; x goes into both the URL and the subtitle unchanged.
		String searchUrl = String.format(ScholarshipUrls.NP_SEARCH_URL_FORMAT,
				npId, cellClicked.getX(), cellClicked.getY() + 1,
				cellClicked.getDay());
		int month = cellClicked.getY() + 1;
		String subtitle = cellClicked.getX() + "." + month + "."
				+ cellClicked.getDay();

		Intent intent = new Intent(this, SearchNewspaperActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("searchUrl", searchUrl);
		bundle.putString("title", title + ">" + subtitle);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.scale_out_left);
	}

	/**
	 * Does nothing for a null or empty month list. Otherwise it marks the year's months;
	 * asyncIndex -1 then loads days for the last month in the list and 1 for the first, while any
	 * other index only marks.
	 */
	void applyDataRange(int asyncIndex, int year,
			ArrayList<Integer> months) {
		if (months == null || months.size() == 0) {
			return;
		}
		calendarView.setMarkedDaysForYear(year, months);
		if (asyncIndex == -1) {
			int month = months.get(months.size() - 1);
			loadMonthIndex(year, month);
		} else if (asyncIndex == 1) {
			int month = months.get(0);
			loadMonthIndex(year, month);
		}
	}

	@Override
	public void onRangeStart(int figure, int sign) {
		// Months are fetched, without refresh, only for a year the calendar has no data for yet.
		if (!calendarView.hasYearData(figure)) {
			loadMonth(figure, sign, false);
		}
	}

	@Override
	public void onRangeEnd(int figure, int sign) {
		// Days are loaded on every range end, whether or not they are already present.
		loadMonthIndex(figure, sign);
	}

	@Override
	public void onRefresh() {
		this.showPanel(calendarPanel);
	}

	private void showPanel(View panelView) {
		slideInAnimation.setAnimationListener(new SlideInAnimationListener(
				this));
		panelView.setVisibility(View.VISIBLE);
		panelView.startAnimation(slideInAnimation);
	}

	private void hidePanel(View panelView) {
		// Only a visible panel is animated out, so hiding a panel that is already hidden does
		// nothing.
		if(panelView.getVisibility() == View.VISIBLE){
			slideOutAnimation.setAnimationListener(new SlideOutAnimationListener(this,panelView));
			panelView.startAnimation(slideOutAnimation);	
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOk) {
			// Wheel positions count from the end of the adapter: with 5 items and position 1, the
			// value is 5 - 1 - 1 = 3. The month is worked out the same way.
			int year = yearWheel.getAdapter().getItemCount()
					- yearWheel.getCurrentItem() - 1;
			int month = monthWheel.getAdapter().getItemCount()
					- monthWheel.getCurrentItem() - 1;
			calendarView.onYearMonthChanged(year, month);
			this.hidePanel(calendarPanel);
		} else if (v.getId() == R.id.btnCancel) {
			this.hidePanel(calendarPanel);
		}
	}

	public void onBackPressed() {
		// Back first closes an open picker panel; the screen is left only when the panel is
		// hidden.
		if(calendarPanel.getVisibility() == View.VISIBLE){
			this.hidePanel(calendarPanel);	
		} else {
			finish();
			overridePendingTransition(R.anim.scale_in_left,
					R.anim.slide_out_right);
		}
		
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Only the year wheel registers this listener, so the item text comes from yearAdapter and
		// is parsed as the year; non-numeric text would throw NumberFormatException.
		selectedYear = Integer.parseInt(yearAdapter.getItem(wheel
				.getCurrentItem()));
		NumberWheelAdapter adapter = monthAdapters.get(selectedYear);
		if (adapter == null) {
			monthWheel.setAdapter(monthAdapter);
			loadMonth(selectedYear, -1, true);
		} else {
			monthWheel.setAdapter(adapter);
			monthWheel.setCurrentItem(0);
		}
	}
}
