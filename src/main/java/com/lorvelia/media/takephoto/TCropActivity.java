/*
 * Crops a picture to its centred square, saves it as a new JPEG and returns that file's path under
 * "picPath". The picture is decoded once at reduced size, shown for confirmation and kept until OK
 * crops it; cancel ends the screen with the default cancelled result.
 */
package com.lorvelia.media.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvelia.media.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪 "picPath" 的图片为居中的正方形，新文件路径以 "picPath" 返回
 */
public class TCropActivity extends AppCompatActivity {
    private static final int MAX_SIDE = 1280;
    /**
     * Kept from onCreate, so crop works on the same scaled bitmap that was shown.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        bitmap = decode(getIntent().getStringExtra("picPath"));
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.img)).setImageBitmap(bitmap);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    /**
     * Uses two passes: the first reads only the size, and the second decodes with the sample size
     * found. For 4000x3000 the longest side divides to 4000, 2000 and then 1000, so the sample
     * size is 4 and the bitmap is about 1000x750.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    private void crop() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square: 1000x750 gives side 750 at x 125, y 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // A timestamped name in the app's own pictures directory keeps each crop in a separate
        // file.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "CROP_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show();
            // After a failed save the screen stays open, so the user can try again or cancel.
            return;
        }
        Intent result = new Intent();
        result.putExtra("picPath", file.getPath());
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
