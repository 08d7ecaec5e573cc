// Stand-in for the BasePopup 2.x library (not served; 3.x has another API): the base the app's popups override, on android.widget.PopupWindow.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Puts the subclass's content view, centred by default, inside a dimmed full-screen FrameLayout
 * held by a focusable PopupWindow. showPopupWindow waits for the activity's window to attach
 * before showing. Both an outside tap and the back key go through dismiss, which lets any dismiss
 * animation finish before the window closes.
 */
public abstract class BasePopupWindow {
    private final Context context;
    private final FrameLayout root;
    private final View contentView;
    private final Window window;
    private boolean outSideDismiss = true;
    private boolean pendingShow;
    private boolean dismissing;

    public BasePopupWindow(Context context) {
        this.context = context;
        root = new FrameLayout(context);
        root.setBackgroundColor(0x8f000000);
        contentView = onCreateContentView();
        FrameLayout.LayoutParams lp = contentView.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) contentView.getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            lp.gravity = Gravity.CENTER;
        }
        root.addView(contentView, lp);
        // A touch that no view of the content takes and that ends outside the content closes the popup.
        root.setOnTouchListener((v, e) -> {
            Rect r = new Rect();
            contentView.getHitRect(r);
            if (e.getAction() == MotionEvent.ACTION_UP && outSideDismiss && !r.contains((int) e.getX(), (int) e.getY())) {
                dismiss();
            }
            return true;
        });
        window = new Window(root);
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, root, false);
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public void setPopupGravity(int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.gravity = gravity;
        contentView.setLayoutParams(lp);
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
    }

    /** Movement by fractions of the popup's height, e.g. 1 to 0 slides it up into place. */
    protected Animation getTranslateVerticalAnimation(float fromY, float toY, int durationMillis) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(durationMillis);
        a.setInterpolator(new DecelerateInterpolator());
        return a;
    }

    /** Covers the activity's window; called before the window is attached (onCreate) it shows once it is. */
    public void showPopupWindow() {
        View decor = activityOf(context).getWindow().getDecorView();
        if (window.isShowing()) {
            return;
        }
        if (decor.getWindowToken() == null) {
            if (!pendingShow) {
                pendingShow = true;
                decor.post(() -> {
                    if (pendingShow) {
                        pendingShow = false;
                        showPopupWindow();
                    }
                });
            }
            return;
        }
        window.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
        Animation a = onCreateShowAnimation();
        if (a != null) {
            contentView.startAnimation(a);
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        dismiss(true);
    }

    /** With the animation the window closes when it has run (the popup counts as showing until then). */
    public void dismiss(boolean animateDismiss) {
        pendingShow = false;
        if (!window.isShowing() || dismissing) {
            return;
        }
        Animation a = animateDismiss ? onCreateDismissAnimation() : null;
        if (a == null) {
            window.close();
            return;
        }
        dismissing = true;
        contentView.startAnimation(a);
        contentView.postDelayed(() -> {
            dismissing = false;
            window.close();
        }, a.getDuration());
    }

    private static Activity activityOf(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (Activity) c;
    }

    /** The back key reaches PopupWindow.dismiss(), which goes through the popup's own dismiss. */
    private class Window extends PopupWindow {
        Window(View view) {
            super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        @Override
        public void dismiss() {
            BasePopupWindow.this.dismiss();
        }

        void close() {
            super.dismiss();
        }
    }
}
