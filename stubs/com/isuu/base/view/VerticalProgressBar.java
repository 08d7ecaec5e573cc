// Stand-in for the unpublished com.isuu base library: a progress bar (0-100) that fills from the bottom up.
package com.isuu.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class VerticalProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = w / 2;
        rect.set(0, 0, w, h);
        paint.setColor(0x66FFFFFF);
        canvas.drawRoundRect(rect, r, r, paint);
        rect.top = h - h * progress / 100f;
        paint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
