/*
 * A popup that asks the user to confirm ending a conversation, built on BasePopupWindow. The
 * constructor finds the views and sets the click handlers once. Each
 * showConversationTerminateDialog call replaces the listener, loads the avatar, fills the title
 * with the name and shows the popup. Confirm and cancel each call the current listener and then
 * dismiss, and the popup slides in and out vertically over 200 ms.
 */
package com.beltetor.nohi.view.fragment.message;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.isuu.base.view.AppBoldTextView;
import com.isuu.base.view.CircleImageView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.ImageLoadUtils;
import com.beltetor.nohi.module.listener.OnTerminateDialogListener;

import razerdp.basepopup.BasePopupWindow;

public class ConversationTerminateDialog extends BasePopupWindow {

    private CircleImageView dialogConversationTerminateImage;
    private AppBoldTextView dialogConversationTerminateText;
    private TextView dialogConversationTerminateConfirm;
    private TextView dialogConversationTerminateCancel;

    private Context context;

    private OnTerminateDialogListener onTerminateDialogListener;

    public ConversationTerminateDialog(Context context) {
        super(context);
        init(context);
    }

    @Override
    public View onCreateContentView() {
        // init runs after super(context) and looks up its views inside this inflated layout.
        return createPopupById(R.layout.dialog_conversation_terminate);
    }


    private void init(Context context) {
        this.context = context;
        dialogConversationTerminateImage = findViewById(R.id.dialog_conversation_terminate_image);
        dialogConversationTerminateText = findViewById(R.id.dialog_conversation_terminate_text);
        dialogConversationTerminateConfirm = findViewById(R.id.dialog_conversation_terminate_confirm);
        dialogConversationTerminateCancel = findViewById(R.id.dialog_conversation_terminate_cancel);


        // Relies on showConversationTerminateDialog having set the listener before the buttons can
        // be tapped; the listener is called first, then the popup is dismissed.
        dialogConversationTerminateConfirm.setOnClickListener(v-> {
                onTerminateDialogListener.onConfirm();
                dismiss();
        });

        dialogConversationTerminateCancel.setOnClickListener(v-> {
                onTerminateDialogListener.onCancel();
                dismiss();
        });

    }

    public void showConversationTerminateDialog(String imgHeader, String name, OnTerminateDialogListener onTerminateDialogListener) {
        this.onTerminateDialogListener = onTerminateDialogListener;
        ImageLoadUtils.getInstance().displayImage(context, imgHeader,dialogConversationTerminateImage);
        // The name fills the format placeholder in the title string resource through
        // String.format.
        dialogConversationTerminateText.setText(String.format(context.getString(R.string.dialog_conversation_terminate_title), name));
        showPopupWindow();
    }


    @Override
    protected Animation onCreateShowAnimation() {
        // Slides from offset 1 to 0 over 200 ms; the dismiss animation below runs the same slide
        // in reverse.
        return getTranslateVerticalAnimation(1, 0, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 200);

    }
}
