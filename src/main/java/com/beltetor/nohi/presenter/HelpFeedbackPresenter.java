/*
 * Supplies the help/feedback screen with two things: an Intent that opens the system app-details
 * settings page, and a list of permission rows, each pairing a localized label with whether the
 * matching runtime permissions are granted. An ApiService is created with the presenter, but the
 * shown methods make no network calls.
 */
package com.beltetor.nohi.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.beltetor.nohi.R;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.HelpFeedbackContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.event.PrivatePermissionEvent;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class HelpFeedbackPresenter extends BasePresenter<HelpFeedbackContract.View> implements HelpFeedbackContract.Presenter {
    private ApiService apiService;
    @Override
    public void onPresenterCreated() {
        apiService = ApiNetwork.getNetService(ApiService.class);
    }
    @Override
    public void onPresenterDestroy() {

    }
    @Override
    public Intent startAppNoHiSettingIntent() {
        Intent intent = new Intent();
        // NEW_TASK lets the returned Intent be started from a non-Activity Context; the package
        // Uri comes from ContextUtil, so the settings page shown is for whatever package name that
        // returns.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", ContextUtil.getPackageName(), null);
        intent.setData(uri);
        return intent;
    }

    @Override
    public List<PrivatePermissionEvent> initDataPrivatePermission(Context context) {
        List<PrivatePermissionEvent> list = new ArrayList<PrivatePermissionEvent>();
        PackageManager manager = context.getPackageManager();
        // Grants are checked against the literal package name rather than
        // context.getPackageName(), so each result reflects that package.
        boolean open_camera_permission = PackageManager.PERMISSION_GRANTED == manager.checkPermission(Manifest.permission.CAMERA, "com.beltetor.nohi");
        boolean open_read_exter_storage_permission = PackageManager.PERMISSION_GRANTED == manager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "com.beltetor.nohi");
        boolean open_write_exter_storage_permission = PackageManager.PERMISSION_GRANTED == manager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.beltetor.nohi");
        boolean open_rec_audio = PackageManager.PERMISSION_GRANTED == manager.checkPermission(Manifest.permission.RECORD_AUDIO, "com.beltetor.nohi");

        // The camera row and the album row are each enabled only when camera, read-storage and
        // write-storage are all granted, so one missing grant turns both off; the audio row
        // depends on RECORD_AUDIO alone.
        list.add(new PrivatePermissionEvent(context.getString(R.string.setting_camera_limit), open_camera_permission && open_read_exter_storage_permission && open_write_exter_storage_permission));
        list.add(new PrivatePermissionEvent(context.getString(R.string.setting_album_limit), open_camera_permission && open_read_exter_storage_permission && open_write_exter_storage_permission));
        list.add(new PrivatePermissionEvent(context.getString(R.string.setting_audio_limit), open_rec_audio));

        return list;
    }
}
