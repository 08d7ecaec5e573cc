/*
 * An overlay that hides itself on an upward swipe: it inflates its layout into itself, keeps the
 * touch start from DOWN and the latest point from MOVE, and on UP compares the vertical travel
 * with a 25-pixel threshold.
 */
package com.beltetor.nohi.view.widget.tipsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltetor.nohi.R;

public class IndicationOperationView extends RelativeLayout {
    private float mPosX, mPosY, mCurPosX, mCurPosY;

    public IndicationOperationView(Context context) {
        super(context);
        init(context);
    }

    public IndicationOperationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        // Because the root passed is this, inflate returns this view itself, so the listener and
        // the later setVisibility act on the whole overlay.
        View view = LayoutInflater.from(context).inflate(R.layout.indication_operation_view, this);
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event, DOWN included, is what lets the view receive the
                // MOVE and UP events that follow.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        // A tap with no move ends where it began, whatever an earlier swipe left here.
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only vertical travel counts; for example DOWN at y=300 and a last MOVE
                        // at y=260 gives -40, past the threshold upward, so the overlay goes GONE,
                        // while a travel of 20 changes nothing.
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            //向下滑動
                        } else if (mCurPosY - mPosY < 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            //向上滑动
                            view.setVisibility(View.GONE);
                        }
                        break;
                }
                return true;
            }
        });

    }

}
