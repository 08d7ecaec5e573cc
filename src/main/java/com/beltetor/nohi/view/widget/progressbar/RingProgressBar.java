/*
 * Draws a circular progress indicator: a full background ring, with a clockwise arc over it that
 * starts at the top and whose length is progress over max. Colours come from XML attributes or the
 * setters, and widths come from the setters in dp. Each setter requests a redraw. onMeasure
 * records the view size that both draw methods use to centre and size their circles.
 */
package com.beltetor.nohi.view.widget.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.beltetor.nohi.R;

public class RingProgressBar extends View {

    /*
     * 背景圆环的宽度
     */
    private int mBgRingWidth = 5;
    /*
     * 背景圆环的颜色
     */
    private int mBgRingColor;
    /*
     * 目标进度圆环的颜色
     */
    private int mProgressRingColor;
    /*
     * 目标进度圆环的宽度
     */
    private int mProgressRingWidth = 5;

    /**
     * Shared by both draw methods. Each one sets every property it needs and resets the paint
     * afterwards, so neither inherits the other's stroke or colour.
     */
    private Paint mPaint;

    /*
     * 总进度
     */
    private int mMax = 100;

    /*
     * 当前进度
     */
    private int mCurrentProgress = 0;

    // 控件宽高
    private int width = 0;
    /**
     * Taken from the measure specs in onMeasure and read by both draw methods; both stay 0 until
     * the first measure pass.
     */
    private int height = 0;

    /**
     * Reads no attributes, so both ring colours stay 0 (fully transparent) until setBgRing or
     * setProgressRing is called.
     */
    public RingProgressBar(Context context) {
        super(context);
        mPaint = new Paint();

    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        initAttrs(context, attrs);

    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                                                                          R.styleable.RingProgressBar, 0, 0);
        // Both colours default to white.
        mProgressRingColor = typedArray.getColor(R.styleable.RingProgressBar_ringProgressColor, Color.WHITE);
        mBgRingColor = typedArray.getColor(R.styleable.RingProgressBar_ringBgColor, Color.WHITE);
        typedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn first so the progress arc paints over it.
        drawBgRing(canvas);
        drawProgressRing(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the spec sizes whatever the mode, so wrap_content takes all the space the parent
        // offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    public void setBgRing(int color, int width) {
        mBgRingColor = color;
        // Width is given in dp and stored in px, while the field defaults of 5 are raw px.
        mBgRingWidth = dip2px(width);
        postInvalidate();

    }

    public void setProgressRing(int color, int width) {
        mProgressRingColor = color;
        mProgressRingWidth = dip2px(width);
        postInvalidate();

    }

    public void setMax(int max) {
        mMax = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        mCurrentProgress = progress;
        postInvalidate();
    }

    /*
     * 绘制底部背景圆环
     */
    private void drawBgRing(Canvas canvas) {
        mPaint.setColor(mBgRingColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBgRingWidth);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setAntiAlias(true);

        int centre = width / 2;
        // Insets by half the stroke so the ring stays inside the view's smaller side, e.g. width
        // 200 and stroke 10 give radius 95.
        int radius = (Math.min(width, height) - mBgRingWidth) / 2;// 半径
        canvas.drawCircle(centre, height / 2, radius, mPaint);
        mPaint.reset();
    }

    /*
     * 绘制进度圆环
     */
    private void drawProgressRing(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setColor(mProgressRingColor);
        mPaint.setStrokeWidth(mProgressRingWidth);
        mPaint.setAntiAlias(true);

        RectF oval = new RectF();
        // The arc runs on a circle about the same centre as the background ring, inset by half
        // its stroke inside the view's smaller side.
        int radius = (Math.min(width, height) - mProgressRingWidth) / 2;
        oval.left = width / 2 - radius;// 左上角x
        oval.right = width / 2 + radius;// 右下角x
        oval.top = height / 2 - radius;// 左上角y
        oval.bottom = height / 2 + radius;// 右下角y

        // 根据进度画圆弧
        float sweepAngle = 360;
        // Progress at or above max keeps a full 360-degree ring. Otherwise, for example, progress
        // 25 of max 100 gives 25 * 3.6 = 90 degrees.
        if (mCurrentProgress < mMax) {
            sweepAngle = (mCurrentProgress) * (sweepAngle / mMax);
        }
        // Angle 270 is the top of the oval on Android's canvas, and positive sweeps run clockwise.
        // useCenter false draws only the arc, not a wedge.
        canvas.drawArc(oval, 270, sweepAngle, false, mPaint);
        mPaint.reset();
    }

    /*
     * 根据手机分辨率将dp转换为px
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75, which casts to 8.
        return (int) (dpValue * scale + 0.5f);
    }


}
