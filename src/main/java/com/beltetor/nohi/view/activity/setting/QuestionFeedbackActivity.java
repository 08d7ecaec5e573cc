/*
 * Collects a feedback text, an optional phone number and up to three images, and submits them
 * through FeedbackPresenter as one RequestFeedBack. Picked images arrive in onActivityResult, are
 * appended to selectImages and shown by FeedbackImagesAdapter. Each result starts one upload, and
 * its url comes back through onSuccessImage into the image_1 to image_3 slots. The delete callback
 * re-packs those slots and resets inPosition, and the add-image footer is detached at three images
 * and restored on delete. initListener uses the adapter and footer view created in initCreate, so
 * initCreate must run first.
 */
package com.beltetor.nohi.view.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.isuu.base.recyclerview.HeaderRecyclerView;
import com.isuu.base.utils.KeyboardUtils;
import com.isuu.base.utils.ToastUtils;
import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.FeedbackContract;
import com.beltetor.nohi.module.listener.OnItemPositionClickListener;
import com.beltetor.nohi.module.request.RequestFeedBack;
import com.beltetor.nohi.presenter.FeedbackPresenter;
import com.beltetor.nohi.view.adapter.FeedbackImagesAdapter;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

public class QuestionFeedbackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackContract.View {
    
    /**
     * Starts the screen with an explicit intent and no extras.
     */
    public static void startFeedbackActivity(Context context) {
        context.startActivity(new Intent(context, QuestionFeedbackActivity.class));
    }
    
    @BindView(R.id.app_bar_feedback)
    AppTitleBarLayout appBarFeedback;
    @BindView(R.id.tv_feedback_size)
    TextView tvFeedbackSize;
    @BindView(R.id.feedback_select_type)
    RelativeLayout feedbackSelectType;
    @BindView(R.id.et_feedback_content)
    AppCompatEditText etFeedbackContent;
    @BindView(R.id.recycler_view_feedback_upload_images)
    HeaderRecyclerView recyclerViewFeedbackUploadImages;
    @BindView(R.id.et_feedback_phone)
    AppCompatEditText etFeedbackPhone;
    @BindView(R.id.btn_feedback_submit)
    RoundTextView btnFeedbackSubmit;
    @BindView(R.id.feedback_select_image_size)
    TextView feedbackSelectImageSize;
    @BindView(R.id.setting_question_parent)
    LinearLayout settingQuestionParent;
    /**
     * Local paths of the picked images in pick order. It is the list handed to the adapter, and a
     * path's index plus one is the slot its uploaded url is stored in.
     */
    private List<String> selectImages = new ArrayList<>();
    
    private FeedbackImagesAdapter feedbackImagesAdapter;
    /**
     * One instance is reused for every submit, so fields set by an earlier click or upload stay
     * until they are overwritten.
     */
    private RequestFeedBack requestFeedBack;
    private View feedbackAddImageButton;
    /**
     * Index in selectImages of the next image to upload.
     */
    private int inPosition = 0;
    /**
     * True while the add-image footer is detached because three paths are picked; the delete
     * callback reads it so it re-adds the footer only once.
     */
    private boolean isFooterRemoved = false;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_feedback;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        appBarFeedback.setTitleText(getString(R.string.setting_question_back));
        // Stays disabled until the content watcher sees non-blank text.
        btnFeedbackSubmit.setEnabled(false);
        requestFeedBack = new RequestFeedBack();
        feedbackImagesAdapter = new FeedbackImagesAdapter(mContext);
        recyclerViewFeedbackUploadImages.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewFeedbackUploadImages.setAdapter(feedbackImagesAdapter);
        // The recycler is passed only for layout params, with attachToRoot false. The view is kept
        // in a field so the same instance can be detached and re-added as the footer without
        // inflating again.
        feedbackAddImageButton = LayoutInflater.from(mContext).inflate(R.layout.view_feedback_add_image_button, recyclerViewFeedbackUploadImages, false);
        recyclerViewFeedbackUploadImages.addFooterView(feedbackAddImageButton);
    }
    
    @Override
    protected void initListener() {
        
        // Tapping the background only hides the keyboard when it is showing.
        settingQuestionParent.setOnClickListener(v -> {
            if (KeyboardUtils.isSoftInputVisible(mActivity)) {
                KeyboardUtils.hideSoftInput(mActivity);
            }
        });
        
        // The permission result comes back through the callback; only a granted result opens the
        // album, whose result arrives in onActivityResult.
        feedbackAddImageButton.setOnClickListener(v -> getSupportPresenter().verifyAlbumPermissions(mActivity, isPermissions -> {
            if (isPermissions) {
                getSupportPresenter().openAlbum(mActivity);
            } else {
                showToast(getString(R.string.app_power));
            }
        }));
        etFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabling needs any non-blank text, while the color switch needs ten trimmed
                // characters. For example, "  hello  " trims to 5, so the button is enabled, gets
                // the below-ten color and the counter reads 5/200.
                btnFeedbackSubmit.setEnabled(etFeedbackContent.getText().toString().trim().length() != 0);
                btnFeedbackSubmit.setBackgroundColor(ContextCompat.getColor(mContext,
                        etFeedbackContent.getText().toString().trim().length() >= 10 ? R.color.color1C1C1C : R.color.color888888));
                tvFeedbackSize.setText(etFeedbackContent.getText().toString().trim().length() + "/200");
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            
            }
        });
        
        btnFeedbackSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(mActivity);
                String content = etFeedbackContent.getText().toString().trim();
                String phone = etFeedbackPhone.getText().toString().trim();
                // A blank phone also clears any mobile set by an earlier click on the reused request.
                requestFeedBack.setMobile(TextUtils.isEmpty(phone) ? null : phone);
                // The check uses trimmed content. Short content only shows a toast and sends
                // nothing, but the mobile set above stays on the request.
                if (content.length() < 10) {
                    showToast(mContext.getString(R.string.question_feed_back_content_length));
                } else {
                    requestFeedBack.setContent(content);
                    getSupportPresenter().onApiFeedBack(mActivity, requestFeedBack);
                }
            }
        });
        feedbackImagesAdapter.setOnItemPositionClickDeleteListener(new OnItemPositionClickListener() {
            @Override
            public void onClick(int position) {
                // Deleting any image frees a slot, so a footer removed at three images comes back
                // here.
                if (isFooterRemoved) {
                    recyclerViewFeedbackUploadImages.addFooterView(feedbackAddImageButton);
                    isFooterRemoved = false;
                }
                // The count is read from selectImages as it stands when the callback runs.
                feedbackSelectImageSize.setText(selectImages.size() + "/3");
                String image1;
                String image2;
                // Shift the remaining uploaded image urls forward to fill the deleted slot
                if (selectImages.size() == 1) {
                    // One path left: the next upload index becomes 1. The surviving url moves to
                    // image_1: for position 0 it takes the old image_2, for position 1 the old
                    // image_1, and otherwise the slot is blanked.
                    inPosition = 1;
                    if (position == 0) {
                        image1 = requestFeedBack.getImage_2();
                    } else if (position == 1) {
                        image1 = requestFeedBack.getImage_1();
                    } else {
                        image1 = "";
                    }
                    requestFeedBack.setImage_1(image1);
                    requestFeedBack.setImage_2("");
                    requestFeedBack.setImage_3("");
                } else if (selectImages.size() == 2) {
                    // Two paths left: for example, deleting position 0 moves the old image_2 to
                    // image_1 and the old image_3 to image_2, then image_3 is blanked. The next
                    // upload index becomes 2.
                    inPosition = 2;
                    if (position == 0) {
                        image1 = requestFeedBack.getImage_2();
                        image2 = requestFeedBack.getImage_3();
                    } else if (position == 1) {
                        image1 = requestFeedBack.getImage_1();
                        image2 = requestFeedBack.getImage_3();
                    } else {
                        image1 = requestFeedBack.getImage_1();
                        image2 = requestFeedBack.getImage_2();
                    }
                    requestFeedBack.setImage_1(image1);
                    requestFeedBack.setImage_2(image2);
                    requestFeedBack.setImage_3("");
                } else if (selectImages.size() == 0) {
                    // No paths left: every slot is blanked and uploads start again from index 0.
                    inPosition = 0;
                    requestFeedBack.setImage_1("");
                    requestFeedBack.setImage_2("");
                    requestFeedBack.setImage_3("");
                }
            }
        });
    }
    
    @Override
    protected FeedbackPresenter initPresenter() {
        return new FeedbackPresenter();
    }
    
    
    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result does anything. Paths from the album request are appended, so repeated
        // picks accumulate.
        if (resultCode == Activity.RESULT_OK) {
            // 10002: album picker request
            if (requestCode == 10002) {
                Matisse.obtainResult(data);
                List<String> list = Matisse.obtainPathResult(data);
                selectImages.addAll(list);
            }
            // At exactly three paths the footer is detached and the flag is set for the delete
            // callback.
            if (selectImages.size() == 3) {
                isFooterRemoved = true;
                recyclerViewFeedbackUploadImages.removeFooterView(feedbackAddImageButton);
            }
            feedbackImagesAdapter.notifyDataSetChanged(selectImages);
            // Each result starts one upload, for the path at inPosition, and then advances the
            // index. For example, with paths [a] and inPosition 0, a is uploaded and inPosition
            // becomes 1, so the next pick uploads the path at index 1.
            getSupportPresenter().uploadImageFiles(mContext, selectImages.get(inPosition));
            inPosition = inPosition + 1;
            feedbackSelectImageSize.setText(selectImages.size() + "/3");
        }
    }
    
    @Override
    public void onSuccessFeedBack() {
        showToast(mContext.getString(R.string.app_submit_success_toast));
        // Closing after the toast drops the form and the picked images.
        finish();
    }
    
    @Override
    public void onSuccessImage(String path, String imageUrl) {
        // The slot follows the uploaded image's current place in selectImages, so uploads that
        // finish out of order or after a delete fill their own slot. A deleted image stores nothing.
        int slot = selectImages.indexOf(path) + 1;
        // For example, with paths [a, b], finishing b gives indexOf 1 and slot 2, so its url goes
        // to image_2; a path not in the list gives slot 0 and matches no branch.
        if (slot == 1) {
            requestFeedBack.setImage_1(imageUrl);
        } else if (slot == 2) {
            requestFeedBack.setImage_2(imageUrl);
        } else if (slot == 3) {
            requestFeedBack.setImage_3(imageUrl);
        }
    }
    
}
