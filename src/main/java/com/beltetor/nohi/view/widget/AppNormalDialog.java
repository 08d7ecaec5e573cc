/*
 * Centered confirm dialog built on BasePopupWindow, with a title, a content text, up to two
 * buttons and a divider between them. The constructor fixes the gravity, turns off dismissal by
 * outside taps and looks up the views, labelling the buttons with the cancel and confirm strings.
 * Chained setters store click listeners and change texts and colors. showDialog must come last: it
 * wires the stored listeners, hides any button whose text is empty and then shows the popup. A
 * button click runs its listener, if one is set, and then dismisses.
 */
package com.beltetor.nohi.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.beltetor.nohi.R;

import razerdp.basepopup.BasePopupWindow;

public class AppNormalDialog extends BasePopupWindow {

    private TextView appNormalDialogTitle;
    private TextView appNormalDialogContent;
    private TextView appNormalDialogStartButton;
    private TextView appNormalDialogEndButton;
    private View appNormalDialogLine;

    /**
     * These are read only when a button is clicked, so they may be set before or after showDialog.
     * singleButtonOnClickListener also fires from the end button, after endButtonOnClickListener.
     */
    private View.OnClickListener startButtonOnClickListener;
    private View.OnClickListener endButtonOnClickListener;
    private View.OnClickListener singleButtonOnClickListener;

    private Context context;

    public AppNormalDialog setStartButtonOnClickListener(View.OnClickListener startButtonOnClickListener) {
        this.startButtonOnClickListener = startButtonOnClickListener;

        return this;
    }

    public AppNormalDialog setEndButtonOnClickListener(View.OnClickListener endButtonOnClickListener) {
        this.endButtonOnClickListener = endButtonOnClickListener;

        return this;
    }

    public AppNormalDialog setSingleButtonOnClickListener(View.OnClickListener singleButtonOnClickListener) {
        this.singleButtonOnClickListener = singleButtonOnClickListener;

        return this;
    }

    public AppNormalDialog(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);
        init(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.app_normal_dialog);
    }

    private void init(Context context) {
        this.context = context;
        appNormalDialogTitle = findViewById(R.id.app_normal_dialog_title);
        appNormalDialogTitle.getPaint().setFakeBoldText(true);
        appNormalDialogContent = findViewById(R.id.app_normal_dialog_content);
        appNormalDialogStartButton = findViewById(R.id.app_normal_dialog_start_button);
        appNormalDialogLine = findViewById(R.id.app_normal_dialog_line);
        appNormalDialogEndButton = findViewById(R.id.app_normal_dialog_end_button);

        appNormalDialogStartButton.setText(context.getString(R.string.cancel));

        appNormalDialogEndButton.setText(context.getString(R.string.confirm));

        // The title starts hidden unless the inflated layout already gives it text; setTitleText
        // checks this again.
        appNormalDialogTitle.setVisibility(appNormalDialogTitle.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    public AppNormalDialog setTitleText(String titleText) {
        // An empty string hides the title; a null titleText throws here, before setText runs.
        appNormalDialogTitle.setVisibility(titleText.length() > 0 ? View.VISIBLE : View.GONE);
        appNormalDialogTitle.setText(titleText);

        return this;
    }

    public AppNormalDialog setContentText(String contentText) {
        appNormalDialogContent.setText(contentText);

        return this;
    }
    public TextView getAppNormalDialogContentView() {
        return appNormalDialogContent;
    }

    public AppNormalDialog setStartButtonText(String startButtonText) {
        appNormalDialogStartButton.setText(startButtonText);

        return this;
    }

    /**
     * colorInt here is a color resource id resolved through ContextCompat, while
     * setEndButtonTextColor takes a color value that is already resolved.
     */
    public AppNormalDialog setStartButtonTextColor(String startButtonText,@ColorRes int colorInt) {
        appNormalDialogStartButton.setText(startButtonText);
        appNormalDialogStartButton.setTextColor(ContextCompat.getColor(getContext(), colorInt));

        return this;
    }

    public AppNormalDialog setEndButtonText(String endButtonText) {
        appNormalDialogEndButton.setText(endButtonText);

        return this;
    }

    public AppNormalDialog setEndButtonTextColor(@ColorInt int colorInt) {
        appNormalDialogEndButton.setTextColor(colorInt);

        return this;
    }

    public void showDialog() {
        appNormalDialogStartButton.setOnClickListener(view -> {
            if (startButtonOnClickListener != null) {
                startButtonOnClickListener.onClick(view);
            }

            // Dismissal comes after the listener, so a listener that throws leaves the dialog
            // open.
            dismissDialog();
        });

        appNormalDialogEndButton.setOnClickListener(view -> {
            if (endButtonOnClickListener != null) {
                endButtonOnClickListener.onClick(view);
            }

            if (singleButtonOnClickListener != null) {
                singleButtonOnClickListener.onClick(view);
            }

            dismissDialog();
        });

        // Visibility follows the final texts, so an empty string passed to a text setter removes
        // that button. For example, setStartButtonText("") leaves only the confirm button.
        appNormalDialogStartButton.setVisibility(appNormalDialogStartButton.getText().length() == 0 ? View.GONE : View.VISIBLE);

        appNormalDialogEndButton.setVisibility(appNormalDialogEndButton.getText().length() == 0 ? View.GONE : View.VISIBLE);

        // The divider is hidden when exactly one button has text; with both buttons, or with
        // neither, it stays visible.
        appNormalDialogLine.setVisibility(appNormalDialogStartButton.getText().length() > 0 && appNormalDialogEndButton.getText().length() == 0 ||
                appNormalDialogStartButton.getText().length() == 0 && appNormalDialogEndButton.getText().length() > 0 ? View.GONE : View.VISIBLE);

        showPopupWindow();
    }

    private void dismissDialog() {
        dismiss();
    }
}
