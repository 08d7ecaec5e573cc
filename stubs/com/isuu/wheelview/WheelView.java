// Stand-in for the unpublished com.isuu wheel view library: a simple wheel picker (drag or tap a row to choose it).
package com.isuu.wheelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.isuu.wheelview.adapter.SimpleWheelAdapter;
import com.isuu.wheelview.listener.OnItemSelectedListener;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;
    private static final String[] EN_MONTHS = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SimpleWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private int current;
    private boolean cyclic;
    private boolean english;
    private float lineSpacing = 1.6f;
    /** Drag distance not yet turned into whole rows. */
    private float offset;
    private float lastY;
    private float dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(20);
    }

    public void setAdapter(SimpleWheelAdapter<?> adapter) {
        this.adapter = adapter;
        current = getCurrentItem();
        requestLayout();
        invalidate();
    }

    public SimpleWheelAdapter<?> getAdapter() {
        return adapter;
    }

    /** Size in dp. */
    public void setTextSize(float size) {
        paint.setTextSize(size * getResources().getDisplayMetrics().density);
        requestLayout();
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacing = Math.max(1f, multiplier);
        requestLayout();
        invalidate();
    }

    /** Moves to the row without calling the listener. */
    public void setCurrentItem(int index) {
        current = index;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return Math.max(0, Math.min(current, count() - 1));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Month numbers 1-12 are then drawn as English month names. */
    public void setIsEnglish(boolean english) {
        this.english = english;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float rowHeight() {
        return paint.getTextSize() * lineSpacing;
    }

    private String textAt(int index) {
        Object item = adapter.getItem(index);
        String text = item == null ? "" : item.toString();
        if (english && text.matches("\\d{1,2}")) {
            int month = Integer.parseInt(text);
            if (month >= 1 && month <= 12) {
                return EN_MONTHS[month - 1];
            }
        }
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float row = rowHeight(), cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(0xFFD5D5D5);
        canvas.drawLine(0, cy - row / 2, getWidth(), cy - row / 2, paint);
        canvas.drawLine(0, cy + row / 2, getWidth(), cy + row / 2, paint);
        int base = getCurrentItem();
        for (int k = -VISIBLE_ROWS / 2 - 1; n > 0 && k <= VISIBLE_ROWS / 2 + 1; k++) {
            int index = base + k;
            if (cyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = cy + k * row + offset;
            paint.setColor(Math.abs(y - cy) < row / 2 ? 0xFF2A2A2A : 0xFFA8A8A8);
            canvas.drawText(textAt(index), cx, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    /** Moves by whole rows, stopping at the ends unless cyclic; returns whether it moved. */
    private boolean step(int delta) {
        int n = count(), target = getCurrentItem() + delta;
        if (n == 0 || (!cyclic && (target < 0 || target >= n))) {
            return false;
        }
        current = ((target % n) + n) % n;
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                dragged += Math.abs(dy);
                offset += dy;
                while (offset > row / 2 && step(-1)) {
                    offset -= row;
                }
                while (offset < -row / 2 && step(1)) {
                    offset += row;
                }
                offset = Math.max(-row / 2, Math.min(row / 2, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    step(Math.round((event.getY() - getHeight() / 2f) / row));
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (listener != null && count() > 0) {
                    listener.onItemSelected(getCurrentItem());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
