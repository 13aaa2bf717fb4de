// Stand-in for the image cropper library (its Maven coordinates are not
// served), written for this project. It does not crop: the app asks for a
// free aspect ratio, so this activity just opens the platform image picker
// and copies the picked image into a cache file, returned as the result Uri.
// Guideline, rotation and aspect options are accepted and ignored.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Picks an image and hands back a private copy of it. */
public class CropImageActivity extends AppCompatActivity {

    private static final int REQUEST_PICK_IMAGE = 200;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CharSequence title = getIntent().getCharSequenceExtra(CropImage.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        // After a re-creation the picker is already open; wait for its result.
        if (savedInstanceState == null) {
            Intent picker = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(picker, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        Uri picked = data != null ? data.getData() : null;
        if (resultCode == RESULT_OK && picked != null) {
            // The picked bytes are copied unchanged, so a PNG or other format still gets a .jpg
            // name; the library re-encodes its output, as JPEG by default.
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try {
                copy(picked, file);
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } catch (IOException e) {
                file.delete();
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                        new Intent().putExtra(CropImage.EXTRA_ERROR, e));
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    // Copies the content behind the Uri into the given file.
    private void copy(Uri source, File target) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
