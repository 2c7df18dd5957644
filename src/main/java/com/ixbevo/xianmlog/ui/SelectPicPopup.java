/*
 * Full-screen popup offering two choices, taking a photo or picking from the album, each passed to
 * an OnSelectPicListener and followed by dismissal. The view is inflated in onCreatePopupView.
 * bindEvent attaches the click handlers only if that view already exists when the constructor body
 * runs, and tapping the background view dismisses the popup.
 */
package com.ixbevo.xianmlog.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.ixbevo.xianmlog.R;

import razerdp.basepopup.BasePopupWindow;

public class SelectPicPopup extends BasePopupWindow implements View.OnClickListener {

    private View popupView;
    OnSelectPicListener listener;
    Activity activity;

    public SelectPicPopup(Activity context) {
        super(context);
        activity = context;
        bindEvent();
    }

    @Override
    protected Animation initShowAnimation() {
        return getDefaultScaleAnimation();
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.fl_bg);
    }


    private void bindEvent() {
        if (popupView != null) {
            popupView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
            popupView.findViewById(R.id.tv_pic_album).setOnClickListener(this);

        }
        setPopupWindowFullScreen(true);
    }


    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_select_image, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.ll_popup);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a click does nothing and the popup stays open.
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_take_photo:
                listener.takePhoto();
                break;
            case R.id.tv_pic_album:
                listener.selectFromAlbum();
                break;
        }
        // Any view that uses this handler closes the popup after the callback, whether or not its
        // id matched a case.
        dismiss();
    }

    public void setListener(OnSelectPicListener listener) {
        this.listener = listener;
    }

    public interface OnSelectPicListener {
        void takePhoto();

        void selectFromAlbum();
    }
}
