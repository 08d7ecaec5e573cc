/*
 * Profile-picture step of sign-up: the user picks an image from the album, it is uploaded through
 * CompleteUserInfoPresenter, and the user can then continue to MainActivity. Tapping the image
 * asks the presenter to check album permission, and only on success opens the album. The picked
 * path comes back in onActivityResult, is previewed with Glide and sent to updateHeadImage, which
 * answers through onSuccessHeadUrl or onFailureHeadUrl. The next button proceeds only after a
 * successful upload has set isUploadHead. The AppInfoManager flag is set on creation and cleared
 * when the user proceeds.
 */
package com.beltetor.nohi.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.isuu.base.utils.ActivityUtils;
import com.isuu.base.view.CircleImageView;
import com.isuu.base.view.RoundTextView;
import com.tencent.qcloud.ugckit.component.dialog.ProgressDialogUtil;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.CompleteUserInfoContract;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.module.listener.OnPermissionsListener;
import com.beltetor.nohi.presenter.CompleteUserInfoPresenter;
import com.beltetor.nohi.view.activity.MainActivity;
import com.zhihu.matisse.Matisse;

import java.util.List;

public class CompleteUserHeardActivity extends BaseActivity<CompleteUserInfoPresenter> implements CompleteUserInfoContract.View {

    /**
     * Keeps the first 23 characters of the 25-character class name; substring would throw if the
     * name were shorter than 23.
     */
    private static final String TAG = CompleteUserHeardActivity.class.getSimpleName().substring(0, 23);

    /**
     * Launches with a bare intent and no extras; CompleteUserInfoActivity calls it once the
     * profile fields are saved.
     */
    public static void startUpLoadUserHeardActivity(Context context) {
        Intent intent = new Intent(context, CompleteUserHeardActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.upload_user_heard_return)
    ImageView uploadUserHeardReturn;
    @BindView(R.id.upload_user_heard_image)
    CircleImageView uploadUserHeardImage;
    @BindView(R.id.upload_user_heard_next)
    RoundTextView uploadUserHeardNext;

    private ProgressDialogUtil progressDialogUtil;

    /**
     * Set true only in onSuccessHeadUrl and never reset, so one successful upload unlocks the next
     * button for the rest of this screen's life.
     */
    private boolean isUploadHead;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete_user_heard;
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        progressDialogUtil = new ProgressDialogUtil(mContext);
        // The matching setUserHeardUpLoadNextFalse runs only when the next button succeeds.
        AppInfoManager.getInstance().setUserHeardUpLoadNextTrue();
    }

    @Override
    protected void initListener() {
        uploadUserHeardReturn.setOnClickListener(view -> {
            // Goes back by starting a fresh info screen, then finishing this one.
            CompleteUserInfoActivity.startCompleteUserInfoActivity(mContext);
            finish();
        });
        uploadUserHeardNext.setOnClickListener(view -> {
            // Without a finished upload, a toast from the string resources is shown and nothing
            // else happens.
            if (isUploadHead) {
                onSuccessComplete();
                AppInfoManager.getInstance().setUserHeardUpLoadNextFalse();
            } else showToast(mContext.getString(R.string.upload_user_heard_null));
        });
        uploadUserHeardImage.setOnClickListener(view -> {
            // The permission check reports back through the listener; the album opens only when it
            // reports true.
            getSupportPresenter().verifyAlbumPermissions(mActivity, new OnPermissionsListener() {
                @Override
                public void onSuccess(boolean isHasPermission) {
                    if (isHasPermission) {
                        getSupportPresenter().openAlum(mActivity);
                    } else showToast("\u8bf7\u6253\u5f00\u6743\u9650");
                }
            });
        });
    }

    @Override
    protected CompleteUserInfoPresenter initPresenter() {
        return new CompleteUserInfoPresenter();
    }

    @Override
    public void onSuccessComplete() {
        startActivity(MainActivity.class);

        // Finishing the login screens that are still in the stack leaves MainActivity without them
        // beneath it.
        if (ActivityUtils.isActivityExistsInStack(LoginMainActivity.class)) {
            ActivityUtils.finishActivity(LoginMainActivity.class);
        }

        if (ActivityUtils.isActivityExistsInStack(LoginActivity.class)) {
            ActivityUtils.finishActivity(LoginActivity.class);
        }

        finish();
    }

    @Override
    public void onSuccessHeadUrl(String headUrl) {
        // A failed later upload does not clear this flag, and its dismissal does not undo the
        // earlier success.
        isUploadHead = true;
        progressDialogUtil.dismissProgressDialog();
        // Writes the returned URL into the cached user and stores it with updateUserInfo; the
        // darker button colour then marks the step as ready.
        UserEntity userEntity = AppInfoManager.getInstance().getUserInfo();
        userEntity.setHead_url(headUrl);
        AppInfoManager.getInstance().updateUserInfo(userEntity);
        uploadUserHeardNext.setBackgroundColorResource(R.color.color1C1C1C);
    }

    @Override
    public void onFailureHeadUrl() {
        progressDialogUtil.dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10002: album picker request
        if (resultCode == RESULT_OK && requestCode == 10002) {
            // Only the first returned path is used, even if several come back.
            List<String> photoPathList = Matisse.obtainPathResult(data);
            if (photoPathList.size() > 0) {
                progressDialogUtil.showProgressDialog();
                // The preview appears before the upload result, so it remains even if
                // onFailureHeadUrl follows.
                Glide.with(mContext).load(photoPathList.get(0)).into(uploadUserHeardImage);
                getSupportPresenter().updateHeadImage(mContext, photoPathList.get(0));
            } else {
                // An empty selection only greys the button; isUploadHead keeps whatever value it
                // had.
                uploadUserHeardNext.setBackgroundColorResource(R.color.colorFFEEEEEE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the info screen is started again.
        super.onBackPressed();
        CompleteUserInfoActivity.startCompleteUserInfoActivity(mContext);
    }
}
