/*
 * Draws one month as a grid of day cells sized from dimension resources, framed by top and left
 * bitmaps over a background drawable, and reports taps on selectable days of the current month.
 * Nothing is laid out or drawn until a CalendarHelper is set. After that, each layout pass and
 * each setSelectedDay call runs rebuildCells, which sizes the grid from the helper's row count,
 * reloads the frames and replaces every cell object. The selection is remembered by the cell's
 * coordinates and day rather than by object, because the cell array is rebuilt so often.
 */
package com.gartetor.scholarship.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gartetor.scholarshipbase.R;

public class CalendarGrid extends View {

	// init sources
	protected Bitmap frameBitmap;
	/**
	 * topFrameBitmap and leftFrameBitmap are loaded in updateGridLayout, stretched to the grid's
	 * width and height respectively, so they stay null until a helper is set and the cells are
	 * first rebuilt.
	 */
	protected Bitmap topFrameBitmap;
	protected Bitmap leftFrameBitmap;

	public Drawable selectedBackground;

	public Drawable gridBackground;

	protected int cellHeight;

	protected int cellWidth;

	protected int gridHeight;

	protected int gridWidth;

	protected int cellTextSize;

	protected int selectedTextSize;

	/**
	 * Holds getRowsInThisMonth rows of seven columns and is reallocated on each rebuild, so any
	 * reference to an older cell drops out of the array.
	 */
	protected DayCell2 cells[][];

	protected CalendarHelper helper = null;

	protected DayCell defaultCell = null;

	private DayCell2 selectedCell = null;

	protected boolean thisMonthOnly = true;

	private CellTouchListener cellTouchListener = null;

	public CalendarGrid(Context context) {
		this(context, null);
	}

	public CalendarGrid(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CalendarGrid(Context context, AttributeSet attributeSet, int n) {
		super(context, attributeSet, n);
		initResources();
	}

	/**
	 * Dimensions are truncated to whole pixels; the frame bitmap is scaled once to one cell size
	 * and reused for every cell in onDraw.
	 */
	protected void initResources() {
		Resources resources = getResources();
		cellHeight = (int) resources.getDimension(R.dimen.cell_height);
		cellWidth = (int) resources.getDimension(R.dimen.cell_width);
		cellTextSize = (int) resources.getDimension(R.dimen.cell_text_size_normal);
		selectedTextSize = (int) resources.getDimension(R.dimen.cell_text_size_selected);

		frameBitmap = loadScaledBitmap(resources, R.drawable.cell_frame, cellWidth, cellHeight);

		selectedBackground = resources.getDrawable(R.drawable.cell_selected_background);
	}

	/**
	 * A zero width or height keeps the decoded bitmap's own size on that axis, so updateGridLayout
	 * can stretch a frame along one axis only. createScaledBitmap may hand back the source itself
	 * when the size already matches, so the source is recycled only when a distinct copy came
	 * back; otherwise the returned bitmap would be unusable.
	 */
	public Bitmap loadScaledBitmap(Resources resources, int drawable, int width, int height) {
		Bitmap loadedScalingBitmap = BitmapFactory.decodeResource(resources, drawable);
		// perform all the scaling
		Bitmap localScaledBitmap = Bitmap.createScaledBitmap(loadedScalingBitmap, (width == 0) ? loadedScalingBitmap.getWidth() : width,
				(height == 0) ? loadedScalingBitmap.getHeight() : height, false);

		if (localScaledBitmap != loadedScalingBitmap) {
			loadedScalingBitmap.recycle();
		}
		return localScaledBitmap;
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Cells are rebuilt before super so their bounds follow the current padding and helper on
		// every layout pass.
		rebuildCells();

		super.onLayout(changed, left, top, right, bottom);
	}

	protected void updateGridLayout() {
		Resources resources = getResources();
		// Example: cellWidth 40, cellHeight 50 and a month spanning 5 rows give a 280 by 250 grid,
		// with the background bounds starting at the padding origin.
		gridWidth = cellWidth * 7;

		gridHeight = cellHeight * getRowsInThisMonth();

		topFrameBitmap = loadScaledBitmap(resources, R.drawable.calendar_frame_top, gridWidth, 0);
		leftFrameBitmap = loadScaledBitmap(resources, R.drawable.calendar_frame_left, 0, gridHeight);

		gridBackground = resources.getDrawable(R.drawable.calendar_grid_background);
		gridBackground.setBounds(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + gridWidth, getPaddingTop()
				+ gridHeight);

		cells = new DayCell2[getRowsInThisMonth()][7];
	}

	protected void rebuildCells() {
		if (helper != null) {
			updateGridLayout();

			// get days and types of cells (type 0: this month, -1: previous month, 1: next month)
			DayEntry[][] dayEntries = new DayEntry[6][7];
			// Six rows are always read from the helper, but only the first cells.length rows
			// become cells below.
			for (int i = 0; i < dayEntries.length; i++) {
				int[] digits = helper.getDigitsForRow(i);
				for (int j = 0; j < digits.length; j++) {
					if (helper.isWithinCurrentMonth(i, j)) {
						dayEntries[i][j] = new DayEntry(this, digits[j], 0);
					} else {
						// Out-of-month days in row 0 use the two-argument constructor, while those
						// in later rows are marked with offset 1 for the next month.
						if (i == 0) {
							dayEntries[i][j] = new DayEntry(this, digits[j]);
						} else {
							dayEntries[i][j] = new DayEntry(this, digits[j], 1);
						}
					}
				}
			}

			// rect walks the grid: each cell shifts it right by cellWidth, and at the end of a row
			// it moves down one cellHeight with left and right reset to the padding column. With
			// padding 10 and cellWidth 40, a row ends with left at 290, which then returns to
			// 10..50. Each cell gets its own copy because rect keeps moving.
			Rect rect = new Rect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + cellWidth, getPaddingTop()
					+ cellHeight);
			for (int i = 0; i < cells.length; i++) {
				for (int j = 0; j < cells[i].length; j++) {
					createCell(dayEntries, rect, i, j);
					rect.offset(cellWidth, 0);
				}
				rect.offset(getPaddingLeft(), cellHeight);
				rect.left = getPaddingLeft();
				rect.right = getPaddingLeft() + cellWidth;
			}
		}
	}

	/**
	 * Selectable current-month days become MarkedDayCell and other current-month days become
	 * DayCell. Offset -1 yields a DayCell one month back, and any other offset an
	 * AdjacentMonthCell one month ahead.
	 */
	protected void createCell(DayEntry[][] dayEntries, Rect rect, int i, int j) {
		if (dayEntries[i][j].monthOffset == 0) {
			if (helper.canSelect(dayEntries[i][j].day)) {
				cells[i][j] = new MarkedDayCell(this, helper.getYear(), helper.getMonth(), dayEntries[i][j].day, new Rect(rect),
						cellTextSize);
			} else {
				cells[i][j] = new DayCell(this, helper.getYear(), helper.getMonth(), dayEntries[i][j].day, new Rect(rect),
						cellTextSize);
			}
		} else if (dayEntries[i][j].monthOffset == -1) {
			cells[i][j] = new DayCell(this, helper.getYear(), helper.getMonth() - 1, dayEntries[i][j].day, new Rect(rect),
						cellTextSize);
		} else {
			cells[i][j] = new AdjacentMonthCell(this, helper.getYear(), helper.getMonth() + 1, dayEntries[i][j].day, new Rect(
					rect), cellTextSize);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP selects. Every cell containing the point is checked, and it must belong
		// to the helper's month (getY) and be selectable. The listener hears first, then the
		// selection is stored and setSelectedDay rebuilds and redraws.
		if (cells != null && event.getAction() == MotionEvent.ACTION_UP) {
			for (DayCell2[] cellList : cells) {
				for (DayCell2 cell : cellList) {
					if (cell.contains((int) event.getX(), (int) event.getY())) {
						if (cell.getY() == helper.getMonth() && helper.canSelect(cell.getDay())) {
							if (cellTouchListener != null) {
								cellTouchListener.onCellClick(cell);
							}
							selectedCell = cell;
							setSelectedDay(selectedCell.getY());
						}
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	public void setOnCellTouchListener(CellTouchListener cellTouchListener) {
		this.cellTouchListener = cellTouchListener;
	}

	public void setThisMonthOnly(boolean isThisMonthOnly) {
		this.thisMonthOnly = isThisMonthOnly;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (helper != null) {
			gridBackground.draw(canvas);

			canvas.drawBitmap(topFrameBitmap, getPaddingLeft(), getPaddingTop(), null);
			canvas.drawBitmap(leftFrameBitmap, getPaddingLeft(), getPaddingTop(), null);

			for (DayCell2[] row : cells) {
				for (DayCell2 cell : row) {
					if (isSelectedCell(cell)) {
						selectedBackground.setBounds(cell.getBounds());
						selectedBackground.draw(canvas);
						// OR-ing with 0xFFFFFF sets every RGB bit and keeps alpha, so 0xFF336699
						// becomes 0xFFFFFFFF and the text on the selected background is drawn
						// white.
						cell.setPaintColor(cell.getColor() | 0xFFFFFF);
					} else {
						cell.setPaintColor(cell.getColor());
					}
					// Every cell gets the shared one-cell frame at its top-left corner, but its
					// day text is drawn only when getY equals selectedDay.
					canvas.drawBitmap(frameBitmap, cell.getBounds().left, cell.getBounds().top, null);
					if (cell.getY() == selectedDay) cell.draw(canvas);
				}
			}
		}

	}

	/**
	 * Compared by fields because rebuildCells replaces the cell objects, so after a rebuild the
	 * stored reference is no longer one of the cells being drawn.
	 */
	private boolean isSelectedCell(DayCell2 cell) {
		return selectedCell != null && selectedCell.getX() == cell.getX() && selectedCell.getY() == cell.getY()
				&& selectedCell.getDay() == cell.getDay();
	}

	/**
	 * Row index of the last day plus one, so a last day in row 4 gives five rows; needs a non-null
	 * helper.
	 */
	public int getRowsInThisMonth() {
		return helper.getRowOf(helper.getNumberOfDaysInMonth()) + 1;
	}

	public CalendarHelper getmHelper() {
		return helper;
	}

	public void setmHelper(CalendarHelper helper) {
		this.helper = helper;
	}

	public int getYear() {
		return helper.getYear();
	}

	public int getMonth() {
		return helper.getMonth();
	}

	private int selectedDay;

	/**
	 * Rebuilds all cells and schedules a redraw, so callers also use it to refresh the grid after
	 * the helper has moved.
	 */
	public void setSelectedDay(int selectedDay) {
		this.selectedDay = selectedDay;
		rebuildCells();
		invalidate();
	}

}
