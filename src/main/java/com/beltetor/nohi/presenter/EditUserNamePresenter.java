/*
 * Saves an edited nickname through the API. On a 200 code it stores the name in the cached user,
 * posts it on RxBus as a UserInfoNameEvent for the profile screen, and closes the activity.
 * onCreateView must supply the context and activity before onApiUserEdit runs, because both result
 * branches use them.
 */
package com.beltetor.nohi.presenter;

import android.content.Context;

import com.isuu.base.rx.RxBus;
import com.isuu.base.rx.RxSchedulers;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.EditUserNameContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.module.event.UserInfoNameEvent;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.UserEditResult;

public class EditUserNamePresenter extends BasePresenter<EditUserNameContract.View> implements EditUserNameContract.Presenter {
    private Context context;
    private ApiService apiService;
    /**
     * Set by onCreateView and finished after a successful save.
     */
    private RxAppCompatActivity activity;

    @Override
    public void onPresenterCreated() {
        this.apiService = ApiNetwork.getNetService(ApiService.class);
    }

    @Override
    public void onPresenterDestroy() {

    }

    @Override
    public void onApiUserEdit(final UserEditResult userEditResult) {
        apiService.apiUserEdit(userEditResult)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> dataBaseResult) {
                        // The cached entity is updated, the name posted and the user saved before
                        // finish, so listeners and storage hold the new name when the screen
                        // closes.
                        if (dataBaseResult.getCode() == 200) {
                            UserEntity userEntity = AppInfoManager.getInstance().getUserInfo();
                            userEntity.setNick_name(userEditResult.getNick_name());
                            RxBus.getDefault().post(new UserInfoNameEvent(userEditResult.getNick_name()));
                            AppInfoManager.getInstance().updateUserInfo(userEntity);
                            activity.finish();
                        } else {
                            // A non-200 code keeps the screen open with a hint toast; transport
                            // failures are ignored.
                            getView().showToast(context.getString(R.string.complete_user_info_input_hint));
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
    }

    @Override
    public void onCreateView(Context context, RxAppCompatActivity activity) {
        this.context = context;
        this.activity = activity;
    }
}
