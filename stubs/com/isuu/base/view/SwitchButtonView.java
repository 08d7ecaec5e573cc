// Stand-in for the unpublished com.isuu base library: an on/off switch whose listener gets the switch itself.
package com.isuu.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchButtonView extends SwitchCompat {

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called for every change of the checked state, by the user or by setChecked. */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null
                : (button, isChecked) -> listener.onCheckedChanged(this, isChecked));
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButtonView view, boolean isChecked);
    }
}
