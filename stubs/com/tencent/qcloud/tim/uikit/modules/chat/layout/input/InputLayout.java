// Stand-in for the forked TUIKit input bar (TUIKit is not served): voice, text with send, album, camera and a "more" menu, built in code.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import static com.tencent.qcloud.tim.uikit.utils.UIKitUtils.dp;

/**
 * Builds each message through the IM message manager and hands it, wrapped in MessageInfo, to the
 * handler from setMessageHandler; with no handler set, the message is dropped. Text is trimmed,
 * and blank text is ignored. The voice button toggles one MediaRecorder: the second tap stops it,
 * counts at least one second, and sends the clip only if stop succeeded. Album images are copied
 * to the cache on a thread and sent on the main thread. Camera photos come back as the bitmap in
 * the result's "data" extra, are saved as JPEG at quality 90 and sent by a view-less
 * CaptureFragment, which removes itself after any result. onCapture and onAudio can veto the
 * camera and recording, and activity() unwraps ContextWrappers to reach the FragmentActivity.
 */
public class InputLayout extends LinearLayout {
    private final ImageView audioButton;
    private final EditText editText;
    private final ImageView albumButton;
    private final ImageView captureButton;
    private final ImageView moreButton;
    private OnInputMenuListener onInputMenuListener;
    private MessageHandler messageHandler;
    private MediaRecorder recorder;
    private File recording;
    private long recordStart;

    /** Where the bar hands the messages it builds (the chat sends them to its partner). */
    public interface MessageHandler {
        void sendMessage(MessageInfo messageInfo);
    }

    public InputLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFF6F6F6);
        setPadding(dp(4), dp(4), dp(4), dp(4));
        audioButton = button(android.R.drawable.ic_btn_speak_now);
        editText = new EditText(context);
        editText.setMaxLines(4);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        albumButton = button(android.R.drawable.ic_menu_gallery);
        captureButton = button(android.R.drawable.ic_menu_camera);
        moreButton = button(android.R.drawable.ic_menu_add);
        Button send = new Button(context);
        send.setText("发送");
        addView(send);

        send.setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            if (text.isEmpty()) return;
            send(V2TIMManager.getMessageManager().createTextMessage(text));
            editText.setText("");
        });
        audioButton.setOnClickListener(v -> toggleRecording());
        captureButton.setOnClickListener(v -> {
            if (onInputMenuListener != null && !onInputMenuListener.onCapture()) return;
            FragmentActivity activity = activity();
            CaptureFragment fragment = new CaptureFragment();
            fragment.target = this;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "im_capture").commitNow();
            try {
                fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            } catch (RuntimeException e) {
                Toast.makeText(context, "无法打开相机", Toast.LENGTH_SHORT).show();
            }
        });
        moreButton.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(context, v);
            menu.getMenu().add(0, 1, 0, "相册");
            menu.getMenu().add(0, 2, 0, "拍照");
            menu.setOnMenuItemClickListener(item -> (item.getItemId() == 1 ? albumButton : captureButton).performClick());
            menu.show();
        });
    }

    private ImageView button(int res) {
        ImageView v = new ImageView(getContext());
        v.setImageResource(res);
        v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(v, new LayoutParams(dp(40), dp(40)));
        return v;
    }

    private FragmentActivity activity() {
        Context c = getContext();
        while (!(c instanceof FragmentActivity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return (FragmentActivity) c;
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    public void setOnInputMenuListener(OnInputMenuListener listener) {
        onInputMenuListener = listener;
    }

    /** The album button; its click is the caller's (it picks an image and calls startSendPhoto). */
    public View getInputLayoutUIAlbumBtn() {
        return albumButton;
    }

    /** Hides the "more" menu button. */
    public void disableMoreInput(boolean disable) {
        moreButton.setVisibility(disable ? GONE : VISIBLE);
    }

    /** Sends the image at {@code uri} (copied into the cache first, off the main thread). */
    public void startSendPhoto(Uri uri) {
        Context context = getContext();
        new Thread(() -> {
            File file = new File(context.getCacheDir(), "im_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                new Handler(Looper.getMainLooper()).post(() -> sendImage(file));
            } catch (IOException | RuntimeException e) {
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "图片读取失败", Toast.LENGTH_SHORT).show());
            }
        }, "im-photo").start();
    }

    private void sendImage(File file) {
        send(V2TIMManager.getMessageManager().createImageMessage(file.getAbsolutePath()));
    }

    private void send(V2TIMMessage message) {
        if (messageHandler != null) messageHandler.sendMessage(new MessageInfo(message));
    }

    /** First tap records a voice clip (if onAudio allows), the second stops and sends it. */
    private void toggleRecording() {
        if (recorder != null) {
            boolean ok = true;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                ok = false;
            }
            recorder.release();
            recorder = null;
            audioButton.setImageResource(android.R.drawable.ic_btn_speak_now);
            int seconds = (int) Math.max(1, (System.currentTimeMillis() - recordStart) / 1000);
            if (ok) send(V2TIMManager.getMessageManager().createSoundMessage(recording.getAbsolutePath(), seconds));
            return;
        }
        if (onInputMenuListener != null && !onInputMenuListener.onAudio()) return;
        recording = new File(getContext().getCacheDir(), "im_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recording.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
            audioButton.setImageResource(android.R.drawable.ic_media_pause);
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
        }
    }

    /** Receives the camera's result for the bar (a view cannot) and sends the photo. */
    public static class CaptureFragment extends Fragment {
        InputLayout target;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
            if (resultCode == Activity.RESULT_OK && photo != null && target != null) {
                File file = new File(requireContext().getCacheDir(), "im_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    target.sendImage(file);
                } catch (IOException e) {
                    Toast.makeText(requireContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
                }
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
