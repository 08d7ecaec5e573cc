/*
 * Shows a bottom popup with three choice rows and a cancel row. The rows are filled by setContent
 * and wired once, from the constructor. Tapping a choice reports its fixed index (0, 1 or 2) to
 * the listener stored by showReleaseLocationView and then dismisses the popup; cancel only
 * dismisses.
 */
package com.beltetor.videouploader.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetor.videouploader.R;

import razerdp.basepopup.BasePopupWindow;

public class ReleaseLocationView extends BasePopupWindow {
    TextView viewReleaseLocation0;
    TextView viewReleaseLocation00;
    TextView viewReleaseLocation1;
    private OnItemListener onItemListener;

    public ReleaseLocationView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only the three text views that setContent writes are kept as fields; the parent, third and
     * cancel rows stay local because only their click handlers use them.
     */
    public void init(Context context) {
        LinearLayout viewReleaseLocation0_parent = findViewById(R.id.view_release_location0_parent);
        viewReleaseLocation0 = findViewById(R.id.view_release_location0);
        viewReleaseLocation00 = findViewById(R.id.view_release_location00);

        viewReleaseLocation1 = findViewById(R.id.view_release_location1);
        TextView viewReleaseLocation2 = findViewById(R.id.view_release_location2);
        TextView viewReleaseLocation_cancel = findViewById(R.id.view_release_location_cancel);

        viewReleaseLocation_cancel.setOnClickListener(v -> dismiss());

        // The whole parent row takes the tap, so both the location line and the address line
        // report index 0. The listener is called without a null check, so showReleaseLocationView
        // must run before any row is tapped.
        viewReleaseLocation0_parent.setOnClickListener(v -> {
            onItemListener.onItemClick(0);
            dismiss();
        });

        viewReleaseLocation1.setOnClickListener(v -> {
            onItemListener.onItemClick(1);
            dismiss();
        });

        viewReleaseLocation2.setOnClickListener(v -> {
            onItemListener.onItemClick(2);
            dismiss();
        });
    }


    /**
     * Concatenating with "" turns a null argument into the text "null" rather than failing.
     * Returning this lets a call to showReleaseLocationView be chained.
     */
    public ReleaseLocationView setContent(String location, String address, String ip) {
        viewReleaseLocation0.setText("" + location);
        viewReleaseLocation00.setText("" + address);
        viewReleaseLocation1.setText("" + ip);
        return this;
    }

    /**
     * Only stores the listener that the row handlers in init read.
     */
    public void showReleaseLocationView(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.ugcupload_view_release_location);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides the popup up from one full height below over 200 ms; the dismiss animation
        // mirrors it.
        return getTranslateVerticalAnimation(1f, 0f, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 200);
    }
}
