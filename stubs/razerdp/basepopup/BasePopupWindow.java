/*
 * The constructor calls onCreatePopupView and getClickToDismissView, so a subclass must answer
 * them before its own fields are set. The window spans the width, wraps its height, takes focus
 * and has a transparent background.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

/**
 * Stand-in for BasePopup's window (not served): the view of onCreatePopupView in a PopupWindow over
 * the activity; a tap on getClickToDismissView closes it, and showing it runs initShowAnimation on
 * initAnimaView.
 */
public abstract class BasePopupWindow {
    private final Activity context;
    private final PopupWindow popup;

    public BasePopupWindow(Activity context) {
        this.context = context;
        popup = new PopupWindow(onCreatePopupView(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    protected abstract Animation initShowAnimation();

    public abstract View getClickToDismissView();

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    public Context getContext() {
        return context;
    }

    /**
     * Grows from the centre.
     */
    protected Animation getDefaultScaleAnimation() {
        Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        return animation;
    }

    public void setPopupWindowFullScreen(boolean fullScreen) {
        popup.setHeight(fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setClippingEnabled(!fullScreen);
    }

    public void showPopupWindow() {
        popup.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        View animated = initAnimaView();
        Animation animation = initShowAnimation();
        if (animated != null && animation != null) {
            animated.startAnimation(animation);
        }
    }

    public void dismiss() {
        popup.dismiss();
    }
}
