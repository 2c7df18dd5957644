package com.jph.takephoto.uitl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for TakePhoto's crop screen (not served): it cuts the largest centred square out of the
 * image, scales it to the maximum size, writes it as a JPEG to the output Uri and answers
 * RESULT_OK; an unreadable image answers RESULT_CANCELED.
 */
public class CropActivity extends Activity {
    static final int REQUEST_CROP = 6709;
    static final String EXTRA_OUTPUT = "output";
    static final String EXTRA_MAX_SIZE = "maxSize";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri out = getIntent().getParcelableExtra(EXTRA_OUTPUT);
        int maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, 1024);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            Bitmap image = BitmapFactory.decodeStream(in);
            int side = Math.min(image.getWidth(), image.getHeight());
            Bitmap square = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
            Bitmap scaled = Bitmap.createScaledBitmap(square, Math.min(side, maxSize), Math.min(side, maxSize), true);
            try (OutputStream os = getContentResolver().openOutputStream(out)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
