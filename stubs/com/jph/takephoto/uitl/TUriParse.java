package com.jph.takephoto.uitl;

import android.app.Activity;
import android.net.Uri;

import com.jph.takephoto.model.TException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for TakePhoto's Uri helper (not served): the file of a file:// Uri, or, for a content://
 * Uri, a copy of its image in the app's cache.
 */
public class TUriParse {
    public static String getFilePathWithUri(Uri uri, Activity activity) throws TException {
        if (uri == null) {
            throw new TException("no image");
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            throw new TException("cannot read " + uri);
        }
        return copy.getPath();
    }
}
