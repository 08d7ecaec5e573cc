/*
 * Shows a popup that offers camera, album or cancel, and reports the choice through
 * onEditInfoHeardListener. The constructor wires the three labels, and show stores the listener
 * and opens the popup. A camera or album tap calls the listener and then dismisses.
 */
package com.beltetor.nohi.view.widget.user;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.module.listener.onEditInfoHeardListener;

import razerdp.basepopup.BasePopupWindow;

public class SettingInfoHeardView extends BasePopupWindow {
    private Context context;
    private onEditInfoHeardListener onEditInfoHeardListener;
    private TextView viewSettingInfoCamera,viewSettingInfoAlbum,viewSettingInfoCancel;

    public SettingInfoHeardView(Context context) {
        super(context);
        init(context);
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_setting_info_heard);
    }

    public void init(Context context){
        this.context = context;
        viewSettingInfoCamera=findViewById(R.id.view_setting_info_camera);
        viewSettingInfoAlbum=findViewById(R.id.view_setting_info_album);
        viewSettingInfoCancel=findViewById(R.id.view_setting_info_cancel);
        viewSettingInfoCancel.setOnClickListener(v -> dismiss());
        // Camera and album act only when a listener is set. With none, the tap does nothing and
        // the popup stays open.
        viewSettingInfoCamera.setOnClickListener(v -> {
            if (onEditInfoHeardListener!=null){
                onEditInfoHeardListener.onCamera();
                dismiss();
            }
        });
        viewSettingInfoAlbum.setOnClickListener(v -> {
            if (onEditInfoHeardListener!=null){
                onEditInfoHeardListener.onAlbum();
                dismiss();
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Vertical translation from 1f to 0f over 200 ms on show, and back over the same time on
        // dismiss.
        return getTranslateVerticalAnimation(1f, 0f, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 200);
    }

    public void show(com.beltetor.nohi.module.listener.onEditInfoHeardListener onEditInfoHeardListener) {
        // The listener is replaced on each show, so only the latest caller is notified.
        this.onEditInfoHeardListener = onEditInfoHeardListener;
        showPopupWindow();
    }
}
