/*
 * Shows one folder's pictures full size in a pager and lets the user select or unselect the
 * picture on screen. It works on the same objects as the grid, the folder's file list and the
 * shared selection store, so every change is already in place when this screen ends. Done returns
 * RESULT_OK with no data; back leaves the default cancelled result.
 */
package com.lorvelia.media.selectpic;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.media.MediaManager;
import com.lorvelia.media.R;
import com.lorvelia.media.selectpic.data.TPicFile;

import java.util.List;

/**
 * 大图浏览当前文件夹，可选中/取消；完成时返回RESULT_OK
 */
public class TSelectPicInBigActivity extends AppCompatActivity {
    private List<TPicFile> files;
    private List<TPicFile> selected;
    private int maxCount;
    private ViewPager pager;
    private ImageView checkBox;
    private TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic_big);
        maxCount = getIntent().getIntExtra("maxcount", 1);
        // The folder index comes from the extra, defaulting to 0, not from TSelectPicActivity's
        // static field.
        files = MediaManager.getInstance().getFolderStore().folders
                .get(getIntent().getIntExtra("currentFolderIndex", 0)).getFiles();
        // This is the store's own list, so adds and removes here change the caller's selection
        // directly.
        selected = MediaManager.getInstance().getPicStore().pics;
        pager = findViewById(R.id.pager);
        checkBox = findViewById(R.id.checkbox);
        done = findViewById(R.id.done);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                MediaManager.getInstance().getImageLoader(container.getContext())
                        .loadImage(image, files.get(position).getPath(), null, 0);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Registered before the first setCurrentItem, so a jump to a later page already refreshes
        // the checkbox and the label.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refresh();
            }
        });
        // "index" is the grid position, whose 0 is the camera tile.
        pager.setCurrentItem(getIntent().getIntExtra("index", 1) - 1);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TPicFile pic = files.get(pager.getCurrentItem());
                // At the limit only new selections are refused: with a limit of 3 and 3 chosen, an
                // unselected picture shows the toast, while a selected one can still be removed.
                if (!pic.haselected && selected.size() >= maxCount) {
                    Toast.makeText(TSelectPicInBigActivity.this, "最多可选" + maxCount + "张", Toast.LENGTH_LONG).show();
                } else if (pic.haselected) {
                    pic.setHaselected(false);
                    // TPicFile keeps Object equality, so remove finds this exact instance, which
                    // is the one added from the same folder list.
                    selected.remove(pic);
                } else {
                    pic.setHaselected(true);
                    selected.add(pic);
                }
                refresh();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // Needed for page 0, where setCurrentItem fires no page change and refresh would not
        // otherwise run.
        refresh();
    }

    private void refresh() {
        // The icon follows the page on screen and the label follows the store size, for example 2
        // of a limit of 9.
        checkBox.setImageResource(files.get(pager.getCurrentItem()).haselected ? R.drawable.pic_selected : R.drawable.pic_selecte_normal);
        done.setText(getString(R.string.media_done, selected.size(), maxCount));
    }
}
