/*
 * Collects the text and up to three screenshots of a report, uploads each picked image as it
 * arrives, and sends the report through ReportDetailPresenter. The UserVideoBean from the intent
 * supplies the reason shown at the top, and the im_number, video_id and reason_type that go into
 * the request; its page_type picks the screen opened after success. selectImages holds local paths
 * in pick order. The URLs from finished uploads sit in the report_img_1..3 fields of one shared
 * RequestReportUpload, whose slot order follows that list. The delete handler keeps the two in
 * step by shifting the stored URLs, and the add button is hidden while three images are held.
 */
package com.beltetor.nohi.view.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.ReportDetailContract;
import com.beltetor.nohi.module.listener.OnItemPositionClickListener;
import com.beltetor.nohi.module.request.RequestReportUpload;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.presenter.ReportDetailPresenter;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.message.MessageChatActivity;
import com.beltetor.nohi.view.activity.video.HiVideoDetailActivity;
import com.beltetor.nohi.view.adapter.FeedbackImagesAdapter;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailActivity extends BaseActivity<ReportDetailPresenter> implements ReportDetailContract.View {
    private static final String TAG = "ComplaintDetailActivity";
    private FeedbackImagesAdapter feedbackImagesAdapter;
    private View feedbackAddImageButton;
    private UserVideoBean userVideoBean;
    private RequestReportUpload requestReportUpload;
    /**
     * Local paths of picked images; index 0, 1 and 2 map to report_img_1, report_img_2 and
     * report_img_3 of requestReportUpload.
     */
    private List<String> selectImages = new ArrayList<>();
    /**
     * Index in selectImages of the next image to upload.
     */
    private int inPosition = 0;
    /**
     * True while the add-image footer is detached because three images are held; the delete
     * handler re-attaches it only when this is set, so the footer is not added twice.
     */
    private boolean isFooterRemoved = false;
    @BindView(R.id.complaint_detail_appbar)
    AppTitleBarLayout complaintDetailAppbar;
    @BindView(R.id.complaint_detail_reason)
    TextView complaintDetailReason;
    @BindView(R.id.complaint_detail_select_type)
    RelativeLayout complaintDetailSelectType;
    @BindView(R.id.complaint_detail_et_content)
    AppCompatEditText complaintDetailEtContent;
    @BindView(R.id.complaint_detail_recycler_upload_images)
    HeaderRecyclerView complaintDetailRecyclerUploadImages;
    @BindView(R.id.complaint_detail_submit)
    RoundTextView complaintDetailSubmit;
    @BindView(R.id.complaint_detail_size)
    TextView complaintDetailSize;
    @BindView(R.id.complaint_detail_image_select_size)
    TextView complaintDetailImageSelectSize;
    @BindView(R.id.report_detail_parent)
    LinearLayout reportDetailParent;

    /**
     * Passes the bean as a parcelable extra; initCreate reads it back under the same key and needs
     * it non-null, since it calls getReason on it at once.
     */
    public static void startReportDetailActivity(Context context, UserVideoBean userVideoBean) {
        Intent intent = new Intent(context, ReportDetailActivity.class);
        intent.putExtra("activity_complaint_detail", userVideoBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complaint_detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the @BindView fields through ReportDetailActivity_ViewBinding, which looks the
        // views up in this activity's window.
        ButterKnife.bind(this);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        userVideoBean = getIntent().getParcelableExtra("activity_complaint_detail");

        complaintDetailAppbar.setTitleText(mContext.getString(R.string.complaint_detail_appbar));

        // Stays disabled until the text watcher sees non-blank content.
        complaintDetailSubmit.setEnabled(false);

        feedbackImagesAdapter = new FeedbackImagesAdapter(mContext);
        complaintDetailRecyclerUploadImages.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        complaintDetailRecyclerUploadImages.setAdapter(feedbackImagesAdapter);

        // Inflated with the recycler as parent but not attached, then added as footer so it sits
        // after the image thumbnails; initListener sets its click handler on this same instance.
        feedbackAddImageButton = LayoutInflater.from(mContext).inflate(R.layout.view_feedback_add_image_button, complaintDetailRecyclerUploadImages, false);
        complaintDetailRecyclerUploadImages.addFooterView(feedbackAddImageButton);

        complaintDetailReason.setText(mContext.getString(R.string.app_complaint) + " " + userVideoBean.getReason());

        // One request object lives for the whole screen: upload callbacks fill its image fields
        // and the submit handler fills the rest.
        requestReportUpload = new RequestReportUpload();
    }


    @Override
    protected ReportDetailPresenter initPresenter() {
        return new ReportDetailPresenter();
    }


    @Override
    protected void initListener() {
        // Tapping the background closes the soft keyboard if it is open.
        reportDetailParent.setOnClickListener(v -> {
            if (KeyboardUtils.isSoftInputVisible(mActivity)) {
                KeyboardUtils.hideSoftInput(mActivity);
            }
        });
        feedbackAddImageButton.setOnClickListener(v -> {
            // The album opens only after the permission callback reports a grant; a refusal shows
            // a toast and picks nothing.
            getSupportPresenter().verifyAlbumPermissions(mActivity, isGranted -> {
                if (isGranted) {
                    getSupportPresenter().openAlbum(mActivity);
                } else {
                    showToast(getString(R.string.app_power));
                }
            });
        });
        complaintDetailEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All three checks use the trimmed text. Example: "  hello  " gives 5, so submit
                // is enabled but grey, the counter reads 5/200, and a tap still gets the length
                // toast; 10 or more characters turn the button dark.
                complaintDetailSubmit.setEnabled(complaintDetailEtContent.getText().toString().trim().length() != 0);
                complaintDetailSubmit.setBackgroundColor(ContextCompat.getColor(mContext, (complaintDetailEtContent.getText().toString().trim().length() >= 10) ?
                        R.color.color1C1C1C : R.color.color888888));
                complaintDetailSize.setText(complaintDetailEtContent.getText().toString().trim().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        complaintDetailSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minimum of 10 is checked on the trimmed text, as the counter shows it.
                if (complaintDetailEtContent.getText().toString().trim().length() < 10) {
                    showToast(mContext.getString(R.string.question_feed_back_content_length));
                    return;
                }
                // Content is sent trimmed and the other fields come from the bean; the image
                // fields hold whatever uploads have finished by this moment.
                requestReportUpload.setContent(complaintDetailEtContent.getText().toString().trim());
                requestReportUpload.setIm_number(userVideoBean.getIm_number());
                requestReportUpload.setVideo_id(userVideoBean.getVideo_id());
                requestReportUpload.setReason_type(userVideoBean.getReason_type());
                getSupportPresenter().report(requestReportUpload);
            }
        });
        feedbackImagesAdapter.setOnItemPositionClickDeleteListener(new OnItemPositionClickListener() {
            @Override
            public void onClick(int position) {
                // After a delete fewer than three images are held, so the add button comes back if
                // it was removed.
                if (isFooterRemoved) {
                    complaintDetailRecyclerUploadImages.addFooterView(feedbackAddImageButton);
                    isFooterRemoved = false;
                }
                complaintDetailImageSelectSize.setText((selectImages.size()) + "/3");
                // The branches go by selectImages.size() and the deleted position. With one image
                // counted, the survivor's URL moves to report_img_1 and the other slots are
                // cleared. For example, deleting position 0 moves report_img_2 into report_img_1,
                // and inPosition becomes 1, so the next pick uploads index 1.
                if (selectImages.size() == 1) {
                    inPosition = 1;
                    String one = "";
                    String two = "";
                    String three = "";
                    if (position == 0) {
                        one = requestReportUpload.getReport_img_2();
                        two = "";
                        three = "";
                    } else if (position == 1) {
                        one = requestReportUpload.getReport_img_1();
                        two = "";
                        three = "";
                    }
                    requestReportUpload.setReport_img_1(one);
                    requestReportUpload.setReport_img_2(two);
                    requestReportUpload.setReport_img_3(three);
                } else if (selectImages.size() == 2) {
                    inPosition = 2;
                    String one = "";
                    String two = "";
                    String three = "";
                    if (position == 0) {
                        one = requestReportUpload.getReport_img_2();
                        two = requestReportUpload.getReport_img_3();
                        three = "";
                    } else if (position == 1) {
                        one = requestReportUpload.getReport_img_1();
                        two = requestReportUpload.getReport_img_3();
                        three = "";
                    } else {
                        one = requestReportUpload.getReport_img_1();
                        two = requestReportUpload.getReport_img_2();
                        three = "";
                    }
                    requestReportUpload.setReport_img_1(one);
                    requestReportUpload.setReport_img_2(two);
                    requestReportUpload.setReport_img_3(three);
                } else if (selectImages.size() == 0) {
                    inPosition = 0;
                    requestReportUpload.setReport_img_1("");
                    requestReportUpload.setReport_img_2("");
                    requestReportUpload.setReport_img_3("");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10002) {
                Matisse.obtainResult(data);
                // Paths are appended, so earlier picks keep their indexes and their stored URLs.
                List<String> paths = Matisse.obtainPathResult(data);
                selectImages.addAll(paths);
            }
            // At three images the add button is removed so no more can be picked. isFooterRemoved records
            // this for the delete handler.
            if (selectImages.size() == 3) {
                isFooterRemoved = true;
                complaintDetailRecyclerUploadImages.removeFooterView(feedbackAddImageButton);
            }
            // The adapter gets the whole list. Then one upload starts for the image at inPosition,
            // and onSuccessImage later stores its URL by that path's index. Example: a first pick
            // of [a] uploads a, inPosition becomes 1 and the label reads 1/3.
            feedbackImagesAdapter.notifyDataSetChanged(selectImages);
            getSupportPresenter().uploadImageFiles(mContext, selectImages.get(inPosition));
            inPosition++;
            complaintDetailImageSelectSize.setText((selectImages.size()) + "/3");
        }
    }

    @Override
    public void onSuccessReportUpload(String message) {
        // page_type is compared with the ordinals of Constants.VIDEO_REPORT_TYPE to open the chat
        // with that im_number, the main screen, or the video detail, whose video_id must parse as
        // an integer. Any other value only shows the toast and closes.
        if (userVideoBean.getPage_type() == Constants.VIDEO_REPORT_TYPE.REPORT_CHAT.ordinal()) {
            MessageChatActivity.startMessageChatActivity(mContext, userVideoBean.getIm_number(), userVideoBean.getNick_name());
        } else if (userVideoBean.getPage_type() == Constants.VIDEO_REPORT_TYPE.MAIN.ordinal()) {
            startActivity(MainActivity.class);
        } else if (userVideoBean.getPage_type() == Constants.VIDEO_REPORT_TYPE.RECEIVE_HI_VIDEO_DETAIL.ordinal()) {
            HiVideoDetailActivity.startHiVideoDetailActivity(mContext, Integer.valueOf(userVideoBean.getVideo_id()));
        }
        showToast(mContext.getString(R.string.app_report_success_toast));
        finish();
    }

    @Override
    public void onSuccessImage(String path, String image_url) {
        // The slot follows the uploaded image's current place in selectImages, so uploads that
        // finish out of order or after a delete fill their own slot. A deleted image stores nothing.
        int slot = selectImages.indexOf(path) + 1;
        if (slot == 1) {
            requestReportUpload.setReport_img_1(image_url);
        } else if (slot == 2) {
            requestReportUpload.setReport_img_2(image_url);
        } else if (slot == 3) {
            requestReportUpload.setReport_img_3(image_url);
        }
    }
}
