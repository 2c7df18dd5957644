package com.jph.takephoto.uitl;

import android.content.Context;

/**
 * Stand-in for TakePhoto's constants (not served).
 */
public class TConstant {
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
