/*
 * Wraps two CalendarGrid views sharing one CalendarHelper under a title bar with previous and next
 * buttons, and pages between months by button or horizontal fling. The helper is built from the
 * CalendarDataSource's current section, either lazily in showMonth or anew in onYearMonthChanged.
 * A page turn rebuilds anotherGrid with the month being left, moves the helper, rebuilds
 * calendarGrid with the new month and animates one grid out and the other in; a list of running
 * animations blocks further turns until they end. After each move the range listener is notified
 * about the neighbouring month, and the navigation buttons are enabled or greyed.
 */
package com.gartetor.scholarship.widget;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartetor.scholarship.anim.CalendarAnimations;
import com.gartetor.scholarshipbase.R;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout implements View.OnClickListener {

	protected ImageButton previousButton;
	protected ImageButton nextButton;

	protected TextView yearMonthText;

	protected CalendarGrid calendarGrid;
	protected CalendarGrid anotherGrid;
	protected View rootView;

	protected CalendarHelper helper;

	protected ProgressBar loadingBar;

	protected LinearLayout titleLayout;

	protected OnRefreshListener yearMonthClickListener;

	protected OnRangeSelectListener noDataListener;

	private VelocityTracker velocityTracker;

	private int touchSlop;

	/**
	 * Shared by interception and touch handling: set on ACTION_DOWN and overwritten on each move
	 * in onTouchEvent.
	 */
	private float downX, downY;

	/**
	 * Animations started by the latest page turn; emptied only when allAnimationsEnded finds them
	 * all finished.
	 */
	private ArrayList<Animation> runningAnimations = null;

	/**
	 * 0 while idle and 1 once a horizontal drag passes the touch slop; a nonzero value makes this
	 * view take the gesture away from the grids.
	 */
	private int swipeState = 0;

	/**
	 * Indexed by helper.getMonth(), so months must fall in 0..11.
	 */
	protected String[] monthNames = new String[] { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月",
			"十一月", "十二月" };

	Animation previousInAnimation = null;

	Animation previousOutAnimation = null;

	Animation nextOutAnimation = null;

	Animation nextInAnimation = null;

	protected CalendarDataSource dataSource;

	public CalendarView(Context context) {
		super(context);
		initViews(context);
		dataSource = new CalendarDataSource();
		initAnimations();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		dataSource = new CalendarDataSource();
		initAnimations();
	}

	/**
	 * The first call creates the helper from the data source and wires both grids to it; later
	 * calls reuse it. The loading bar gives way to the title, and the grids are refreshed only
	 * when the requested year and month equal the helper's, anotherGrid only while it is
	 * INVISIBLE.
	 */
	public void showMonth(int year, int month) {
		if (helper == null) {
			MonthData mb = dataSource.getCurrentSection();
			helper = new CalendarHelper(mb.value, mb.getCurrentBlock().key);
			helper.setDelegate(dataSource);
			calendarGrid.setmHelper(helper);
			anotherGrid.setmHelper(helper);
			getPreviousMonthData();
		}
		loadingBar.setVisibility(View.GONE);
		titleLayout.setVisibility(View.VISIBLE);
		yearMonthText.setText(monthNames[helper.getMonth()] + " " + helper.getYear());
		if (year == helper.getYear() && month == helper.getMonth()) {
			calendarGrid.setSelectedDay(month);
			if (anotherGrid.getVisibility() == View.INVISIBLE) anotherGrid.setSelectedDay(month);
		}
	}

	/**
	 * Same check as the end of showMonth, but anotherGrid is refreshed whenever it is not VISIBLE,
	 * so GONE counts too; the helper must already exist.
	 */
	public void refreshSelectedDay(int year, int month) {
		if (year == helper.getYear() && month == helper.getMonth()) {
			calendarGrid.setSelectedDay(month);
			if (anotherGrid.getVisibility() != View.VISIBLE) anotherGrid.setSelectedDay(month);
		}
	}

	/**
	 * Does nothing unless the data source accepts the selection. Otherwise a fresh helper replaces
	 * the old one on both grids, and the range listener is consulted for this, the previous and
	 * the next month before both grids are rebuilt.
	 */
	public void onYearMonthChanged(int newYear, int newMonthOfYear) {
		if (dataSource.selectItem(newYear, newMonthOfYear)) {
			MonthData mb = dataSource.getCurrentSection();
			helper = new CalendarHelper(mb.value, mb.getCurrentBlock().key);
			helper.setDelegate(dataSource);
			calendarGrid.setmHelper(helper);
			anotherGrid.setmHelper(helper);

			getThisMonthData();
			getPreviousMonthData();
			getNextMonthData();
			yearMonthText.setText(monthNames[calendarGrid.getMonth()] + " " + calendarGrid.getYear());
			calendarGrid.setSelectedDay(helper.getMonth());
			anotherGrid.setSelectedDay(helper.getMonth());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean shouldProcess = true;
		int action = ev.getAction();

		// Once swipeState is set, every move is intercepted without further checks. Otherwise down
		// resets the state, up and cancel clear it, and a move farther than touchSlop
		// horizontally, such as 30 px against a slop of 24, turns swiping on; vertical distance
		// plays no part.
		if (action == MotionEvent.ACTION_MOVE && swipeState != 0) {
			shouldProcess = true;
		} else {
			float x = ev.getX();
			float y = ev.getY();

			switch (action) {
				case MotionEvent.ACTION_DOWN:
					downX = x;
					downY = y;
					swipeState = 0;
					break;
				case MotionEvent.ACTION_UP:
					swipeState = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					if ((int) Math.abs(downX - x) > touchSlop) {
						swipeState = 1;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					swipeState = 0;
					break;
			}

			shouldProcess = swipeState != 0;
		}

		return shouldProcess;
	}

	public void setOnCellTouchListener(CellTouchListener cellTouchListener) {
		calendarGrid.setOnCellTouchListener(cellTouchListener);
		anotherGrid.setOnCellTouchListener(cellTouchListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean shouldProcess = false;

		// Obtained lazily and recycled on ACTION_UP, so each gesture starts with a fresh tracker.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		event.getY();

		switch (action) {
			case MotionEvent.ACTION_DOWN://按下
				downX = x;
				break;

			case MotionEvent.ACTION_MOVE://移动
				downX = x;
				break;

			case MotionEvent.ACTION_CANCEL://取消
				swipeState = 0;
				break;

			case MotionEvent.ACTION_UP://抬起
				downX = x;

				final VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity is in pixels per second. A rightward fling faster than 100 pages back
				// and a leftward one pages forward, so 350 goes to the previous month and -40 does
				// nothing. The next-month range check runs after every release.
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();
				if (velocityX > 100) {//前一页
					navigatePrevious();
				} else if (velocityX < -100) {//下一页
					navigateNext();
				}
				getNextMonthData();
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}

				swipeState = 0;
				break;

			default:
				break;
		}

		shouldProcess = swipeState != 0;

		return shouldProcess;
	}

	/**
	 * A negative getPreviousMonth means no earlier month in the current section. In that case a
	 * nonnegative previous value from the data source is reported with direction -1 and the button
	 * stays usable; otherwise the button is greyed. A nonnegative month is reported through
	 * onRangeEnd with the helper's year.
	 */
	protected void getPreviousMonthData() {

		int current = helper.getPreviousMonth();
		if (current < 0 && noDataListener != null) {
			int m = dataSource.getPreviousValue();
			if (m >= 0) {
				noDataListener.onRangeStart(m, -1);
				setNavButtonState(previousButton, true);
			} else {
				setNavButtonState(previousButton, false);
			}
		} else {
			noDataListener.onRangeEnd(helper.getYear(), current);
			setNavButtonState(previousButton, true);
		}

	}

	/**
	 * Mirrors getPreviousMonthData for the following month, reporting direction 1 and driving
	 * nextButton.
	 */
	protected void getNextMonthData() {
		int current = helper.getNextMonth();
		if (current < 0 && noDataListener != null) {
			int m = dataSource.getNextValue();
			if (m >= 0) {
				noDataListener.onRangeStart(m, 1);
				setNavButtonState(nextButton, true);
			} else {
				setNavButtonState(nextButton, false);
			}
		} else {
			noDataListener.onRangeEnd(helper.getYear(), current);
			setNavButtonState(nextButton, true);
		}
	}

	/**
	 * The tint only recolours the button's current drawable; setEnabled is what stops the clicks.
	 */
	protected void setNavButtonState(ImageButton button, boolean state) {
		if (state) {
			button.setImageDrawable(toNormalColor(button.getDrawable()));
		} else {
			button.setImageDrawable(toDisabledColor(button.getDrawable()));
		}
		button.setEnabled(state);
	}

	/**
	 * Relies on findSection returning a section for the helper's year; a missing block for the
	 * month is reported through onRangeEnd.
	 */
	protected void getThisMonthData() {
		int year = helper.getYear();
		int month = helper.getMonth();

		if (dataSource.findSection(year).getBlocks().get(month) == null) {
			noDataListener.onRangeEnd(helper.getYear(), helper.getMonth());
		}
	}

	private void initViews(Context context) {
		LayoutInflater inflater;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root makes the layout's children this view's children.
		rootView = inflater.inflate(R.layout.calendar_view, this);

		previousButton = (ImageButton) rootView.findViewById(R.id.ibtnPreviousMonth);
		nextButton = (ImageButton) rootView.findViewById(R.id.ibtnNextMonth);
		yearMonthText = (TextView) rootView.findViewById(R.id.tvYearMonth);
		calendarGrid = (CalendarGrid) rootView.findViewById(R.id.calendar);
		calendarGrid.setClickable(true);
		anotherGrid = (CalendarGrid) rootView.findViewById(R.id.anothergrid);
		anotherGrid.setClickable(true);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.calendarWait);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.llCalendarTitle);

		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		yearMonthText.setOnClickListener(this);
		// Next starts disabled, and the title stays hidden behind the loading bar until showMonth
		// runs.
		setNavButtonState(nextButton, false);

		titleLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtnNextMonth) {
			navigateNext();
		} else if (v.getId() == R.id.ibtnPreviousMonth) {
			navigatePrevious();
		} else if (v.getId() == R.id.tvYearMonth) {
			if (yearMonthClickListener != null) yearMonthClickListener.onRefresh();
		}

	}

	private void navigateNext() {
		// anotherGrid is rebuilt before the helper moves, so it still holds the month being left
		// for the outgoing animation. If earlier animations are still running, only this rebuild
		// happens; the rest runs only when the helper reports a successful move.
		anotherGrid.setSelectedDay(helper.getMonth());
		if (!allAnimationsEnded()) {
			return;
		}
		if (helper.moveToNextMonth()) {
			startNextAnimation();
			calendarGrid.setSelectedDay(helper.getMonth());
			yearMonthText.setText(monthNames[calendarGrid.getMonth()] + " " + calendarGrid.getYear());
			setNavButtonState(previousButton, true);
			getNextMonthData();
		}
	}

	private void startPreviousAnimation() {
		previousOutAnimation.setAnimationListener(new CalendarAnimationListener2(this));
		runningAnimations.add(previousOutAnimation);
		runningAnimations.add(previousInAnimation);
		anotherGrid.startAnimation(previousOutAnimation);
		calendarGrid.startAnimation(previousInAnimation);
	}

	/**
	 * showGrid and hideGrid only switch anotherGrid between VISIBLE and INVISIBLE, the states
	 * showMonth and refreshSelectedDay check.
	 */
	final void showGrid() {
		anotherGrid.setVisibility(View.VISIBLE);
	}

	final void hideGrid() {
		anotherGrid.setVisibility(View.INVISIBLE);
	}

	private void initAnimations() {
		runningAnimations = new ArrayList<Animation>();
		nextInAnimation = CalendarAnimations.createNextInAnimation();
		nextOutAnimation = CalendarAnimations.createNextOutAnimation();
		previousInAnimation = CalendarAnimations.createPreviousInAnimation();
		previousOutAnimation = CalendarAnimations.createPreviousOutAnimation();
	}

	/**
	 * An empty list counts as ended, and once every animation has finished the list is emptied so
	 * the next turn starts fresh.
	 */
	private boolean allAnimationsEnded() {
		for (Animation animation : runningAnimations) {
			if (!animation.hasEnded()) {
				return false;
			}
		}
		runningAnimations.clear();
		return true;
	}

	private void startNextAnimation() {
		// Only the outgoing animation gets a listener, and it is handed this view.
		nextOutAnimation.setAnimationListener(new CalendarAnimationListener(this));
		runningAnimations.add(nextOutAnimation);
		runningAnimations.add(nextInAnimation);
		anotherGrid.startAnimation(nextOutAnimation);
		calendarGrid.startAnimation(nextInAnimation);
	}

	private void navigatePrevious() {
		// Same order as navigateNext: the outgoing grid is rebuilt first, then the helper moves
		// back.
		anotherGrid.setSelectedDay(helper.getMonth());
		if (!allAnimationsEnded()) {
			return;
		}
		if (helper.moveToPreviousMonth()) {
			startPreviousAnimation();
			calendarGrid.setSelectedDay(helper.getMonth());
			yearMonthText.setText(monthNames[calendarGrid.getMonth()] + " " + calendarGrid.getYear());
			setNavButtonState(nextButton, true);
			getPreviousMonthData();
		}
	}

	public void setOnYearMonthClickListener(OnRefreshListener listener) {
		this.yearMonthClickListener = listener;
	}

	public void setOnNoDataListener(OnRangeSelectListener listener) {
		this.noDataListener = listener;
	}

	public Drawable getSelectCellBackground() {
		return calendarGrid.selectedBackground;
	}

	public int getYear() {
		return calendarGrid.getYear();
	}

	public int getMonth() {
		return calendarGrid.getMonth();
	}

	public void setMarkedDays(List<Integer> days) {
		dataSource.setValues(days);
	}

	public void setMarkedDaysForYear(int year, List<Integer> days) {
		dataSource.setBlocks(year, days);
	}

	public List<Integer> getYearList() {
		return dataSource.getValues();
	}

	public boolean hasYearData(int year) {
		// findSection yields null for a year without data.
		return dataSource.findSection(year) != null;
	}

	public void setMarkedDaysForMonth(int year, int month, List<Integer> days) {
		dataSource.addBlock(year, month, days);
	}

	public Drawable toDisabledColor(Drawable drawable) {
		// Each matrix row keeps its own channel and subtracts 50 from red, green and blue, leaving
		// alpha untouched, so a channel at 200 draws at 150 and one at 30 clamps to 0. The filter
		// is set on the drawable passed in, and that same object is returned.
		drawable.setColorFilter(new ColorMatrixColorFilter(new float[] { 1, 0, 0, 0, -50, 0, 1, 0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1, 0 }));
		return drawable;
	}

	public Drawable toNormalColor(Drawable drawable) {
		// The identity matrix, which undoes the darkening applied by toDisabledColor.
		drawable.setColorFilter(new ColorMatrixColorFilter(new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 }));
		return drawable;
	}
}
