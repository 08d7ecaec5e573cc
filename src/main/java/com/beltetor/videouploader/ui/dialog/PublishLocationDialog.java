package com.beltetor.videouploader.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.beltetor.videouploader.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shown when the location permissions are refused: explains it and offers the app's system
 * settings page, where they can be allowed.
 */
public class PublishLocationDialog extends BasePopupWindow {

    public PublishLocationDialog(Context context) {
        super(context);
        findViewById(R.id.publish_location_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.publish_location_confirm).setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.ugcupload_view_publish_location);
    }
}
