package com.jph.takephoto.uitl;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TContextWrap;

/**
 * Stand-in for TakePhoto's helpers (not served): cropping runs in CropActivity, which answers
 * request 6709.
 */
public class TUtils {
    public static void cropWithOwnApp(TContextWrap contextWrap, Uri in, Uri out, CropOptions options) {
        // Only maxSize reaches CropActivity; TakePhoto's crop options also carry aspect ratio and
        // output size.
        Intent intent = new Intent(contextWrap.getActivity(), CropActivity.class)
                .setData(in)
                .putExtra(CropActivity.EXTRA_OUTPUT, out)
                .putExtra(CropActivity.EXTRA_MAX_SIZE, options.getMaxSize());
        contextWrap.getActivity().startActivityForResult(intent, CropActivity.REQUEST_CROP);
    }
}
