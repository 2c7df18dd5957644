/*
 * Builds a cancellable dialog that offers camera, gallery and cancel choices. The camera and
 * gallery taps hand the dialog itself to an onSelectPhotoType listener, which decides when to
 * dismiss it. The dialog is returned unshown, so the caller must call show.
 */
package com.quabevo.photolib.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabevo.photolib.R;

public class PhotoDialogUtil {
    public static interface onSelectPhotoType {
        void onCamera(Dialog dialog);

        void onGallery(Dialog dialog);
    }

    /**
     * Visible only within this package and to subclasses. With a null listener, the camera and
     * gallery options do nothing, while cancel still dismisses.
     */
    protected static Dialog getSelectDialog(Context context, final onSelectPhotoType listener) {
        final Dialog dialog = new Dialog(context, R.style.TakePhotoStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_take_photo_dialog, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        TextView tv_galary = (TextView) view.findViewById(R.id.tv_galary);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCamera(dialog);
                }
            }
        });
        tv_galary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGallery(dialog);
                }

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Lets the back key close the dialog as well as the cancel option.
        dialog.setCancelable(true);
        return dialog;
    }

}
