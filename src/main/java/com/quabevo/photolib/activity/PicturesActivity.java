/*
 * Serves one picture request. On creation it starts either the camera, writing into a new file in
 * the app's external pictures directory, or the system content picker for images. On the single
 * result it wraps the path in a TImage and finishes with it. The camera file is kept in the saved
 * state, so a recreated screen waits for the camera's answer instead of starting the camera again.
 */
package com.quabevo.photolib.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TException;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.uitl.TConstant;
import com.jph.takephoto.uitl.TUriParse;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes a picture with the device's camera (type 1) or picks one from its gallery (type 2) and
 * answers the caller's request with RESULT_OK and "images", an ArrayList of TImage.
 */
public class PicturesActivity extends Activity {
    /**
     * Serves both as the type value a caller passes and as the camera's request code, and
     * onActivityResult relies on that.
     */
    private static final int TYPE_CAMERA = 1;
    /**
     * Set only on the camera path, or restored from saved state.
     */
    private File cameraFile;

    /**
     * maxCount: how many pictures may be picked; this screen picks one. crop is not used: callers
     * crop themselves with getCropOptions().
     */
    public static void Start(Activity activity, int type, int requestCode, int maxCount, boolean crop) {
        // Only type reaches the screen; maxCount and crop go no further.
        Intent intent = new Intent(activity, PicturesActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static CropOptions getCropOptions() {
        return new CropOptions(1080);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the camera or picker was already started before recreation, so only
        // the file is restored and nothing is launched again.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("cameraFile");
            cameraFile = path == null ? null : new File(path);
            return;
        }
        // A missing type counts as the camera.
        if (getIntent().getIntExtra("type", TYPE_CAMERA) == TYPE_CAMERA) {
            // The file is named by the current time in milliseconds, so each capture gets its own
            // file.
            cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
            // The camera app receives a content URI from the FileProvider, under the authority
            // TConstant gives, together with a write grant, instead of a file path.
            Uri output = FileProvider.getUriForFile(this, TConstant.getFileProviderName(this), cameraFile);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(camera, TYPE_CAMERA);
        } else {
            // Request code 2 marks the picker. Any request code other than the camera's takes the
            // picker branch in onActivityResult.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
        }
    }

    /**
     * The camera's output file outlives this screen's recreation while the camera runs.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<TImage> images = new ArrayList<>();
        try {
            // The camera returns its picture in cameraFile, not in data.
            if (resultCode == RESULT_OK && requestCode == TYPE_CAMERA) {
                images.add(TImage.of(cameraFile.getPath(), TImage.FromType.CAMERA));
            } else if (resultCode == RESULT_OK && data != null) {
                // The picker's content URI is resolved to a file path.
                images.add(TImage.of(TUriParse.getFilePathWithUri(data.getData(), this), TImage.FromType.OTHER));
            }
        } catch (TException e) {
            // An unresolvable URI or path leaves no image, and that is reported as a cancellation.
            images.clear();
        }
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("images", images));
        }
        // Finishes on every result, so the caller gets one answer either way.
        finish();
    }
}
