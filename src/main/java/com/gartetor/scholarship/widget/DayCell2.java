/*
 * One day number drawn centred in a rectangle, with hit testing against that rectangle and
 * switchable bold text and colour on its paint.
 */
package com.gartetor.scholarship.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class DayCell2 {
    protected int day = 1;

    protected int x;

    protected int y;

    int textOffsetX;

    int textOffsetY;

    protected Rect bounds = null;

    protected Paint paint = new Paint(129);

    protected boolean bold = false;

    /**
     * Stays 0 until setColor is called; the constructor's gray and setPaintColor change only the
     * paint, not this field.
     */
    protected int color;

    public DayCell2(int x, int y, int day, Rect bounds, float textSize) {
        this(x, y, day, bounds, textSize, false);
    }

    public DayCell2(int x, int y, int day, Rect bounds, float textSize, boolean bold) {
        this.day = day;
        this.x = x;
        this.y = y;

        this.bounds = bounds;
        paint.setTextSize(textSize);
        paint.setColor(Color.rgb(102, 102, 102));

        setBold(bold);

        // Half of the text size, used to center the day number in its cell
        textOffsetX = (int) paint.measureText(String.valueOf(day)) / 2;
        // Each offset is cast to int before halving: with ascent -30.4 and descent 8.2 the sum
        // 38.6 truncates to 38, giving an offset of 19.
        textOffsetY = (int) (0 - paint.ascent() + paint.descent()) / 2;
    }

    protected void draw(Canvas canvas) {
        // The text start moves left by half the text width and the baseline moves down by half the
        // text height, so the digits sit on the cell's centre.
        canvas.drawText(String.valueOf(day), bounds.centerX() - textOffsetX, bounds.centerY() + textOffsetY, paint);
    }

    public int getDay() {
        return day;
    }

    public boolean contains(int x, int y) {
        return bounds.contains(x, y);
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBold(boolean isBold) {
        if (isBold) {
            paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(day) + "(" + bounds.toString() + ")";
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }
}
