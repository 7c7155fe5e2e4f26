/*
 * Takes a photo with the system camera into a new file in the app's own pictures directory and
 * returns its path under "picPath". With the "shouldCatting" extra, the photo goes through
 * TCropActivity first and the cropped path is returned instead. Any cancelled step ends this
 * screen cancelled.
 */
package com.lorvelia.media.takephoto;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.File;

/**
 * 拍照：交给系统相机，照片路径以 "picPath" 返回；shouldCatting 时先经 TCropActivity 裁剪
 */
public class TakePhotoActivity extends AppCompatActivity {
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the camera request is still pending, so only the path is restored and no
        // second camera is started.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            return;
        }
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        photoPath = file.getPath();
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".media.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the file behind the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is the only record of where the camera writes, so it must survive recreation.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            finish();
        } else if (requestCode == 1 && getIntent().getBooleanExtra("shouldCatting", false)) {
            Intent intent = new Intent(this, TCropActivity.class);
            intent.putExtra("picPath", photoPath);
            startActivityForResult(intent, 101);
        } else {
            Intent result = new Intent();
            // Request 1 is the uncropped camera result, so the own path is used; request 101 is
            // the crop, whose path comes in data.
            result.putExtra("picPath", requestCode == 1 ? photoPath : data.getStringExtra("picPath"));
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }
}
