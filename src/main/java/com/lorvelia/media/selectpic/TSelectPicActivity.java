/*
 * Lets the user pick up to a set number of device pictures and returns their file paths as the
 * "pics" list. Folders and the running selection live in MediaManager's shared stores: this screen
 * clears both on start, fills the folder store once read permission is in place, and shows one
 * folder at a time behind a leading camera tile. The done button, or an OK from the full-size
 * preview (request 2), ends the screen with the stored selection; a single path coming back under
 * request 200 or 101 is returned on its own instead.
 */
package com.lorvelia.media.selectpic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.media.MediaManager;
import com.lorvelia.media.R;
import com.lorvelia.media.selectpic.data.FolderStore;
import com.lorvelia.media.selectpic.data.PicFolder;
import com.lorvelia.media.selectpic.data.TPicFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：设备图片按文件夹显示，选中的路径以 "pics" 返回给调用者
 */
public class TSelectPicActivity extends AppCompatActivity implements PicGridAdapter.OnSelectListener, OnItemClickListener {
    /**
     * Public and static, so it can be read from elsewhere; it is rewritten from the "maxcount"
     * extra on every onCreate.
     */
    public static int MAXCOUNT;
    /**
     * Folder on display; reset to 0 in onCreate, and in this class changed only by showFolder when
     * given an index in range.
     */
    public static int currentFolderIndex;

    private RecyclerView folderList;
    private TextView folderName;
    private TextView done;
    private PicGridAdapter gridAdapter;
    private FolderAdapter folderAdapter;
    // Position 0 is the camera tile, so the folder's files start at 1.
    private List<TPicFile> gridPics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
        // Without the extra the limit is 1.
        MAXCOUNT = getIntent().getIntExtra("maxcount", 1);
        currentFolderIndex = 0;
        // The stores are shared singletons, so without clearing, a selection left by an earlier
        // picker would be counted again.
        MediaManager.getInstance().getPicStore().pics.clear();
        FolderStore store = MediaManager.getInstance().getFolderStore();
        store.folders.clear();

        RecyclerView grid = findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        gridAdapter = new PicGridAdapter(gridPics, this, this, MAXCOUNT);
        grid.setAdapter(gridAdapter);

        folderList = findViewById(R.id.folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the store's own list, and load refills that list in place, so notifying
        // the adapter shows the new folders.
        folderAdapter = new FolderAdapter(store.folders, this, this);
        folderList.setAdapter(folderAdapter);

        folderName = findViewById(R.id.folder_name);
        folderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelected();
            }
        });
        onSelect(0);
        // From API 33 on, reading images needs READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loadFolders();
    }

    private void loadFolders() {
        MediaManager.getInstance().getFolderStore().load(getContentResolver());
        // Index 0 is the folder holding the newest picture, because load orders folders that way.
        showFolder(0);
    }

    private void showFolder(int index) {
        List<PicFolder> folders = MediaManager.getInstance().getFolderStore().folders;
        gridPics.clear();
        // The camera tile has no path and no thumbnail; putting it first makes each grid position
        // one more than the folder file index.
        gridPics.add(new TPicFile(null, null));
        // With the index out of range, as when there are no folders, only the camera tile shows,
        // and the folder name and index keep their old values.
        if (index < folders.size()) {
            for (int i = 0; i < folders.size(); i++) {
                folders.get(i).setSelected(i == index);
            }
            currentFolderIndex = index;
            gridPics.addAll(folders.get(index).getFiles());
            folderName.setText(folders.get(index).getName());
        }
        gridAdapter.notifyDataSetChanged();
        folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Uses position as a folder index, then hides the folder list.
        showFolder(position);
        folderList.setVisibility(View.GONE);
    }

    @Override
    public void onSelect(int totalCount) {
        // Fills the done label from R.string.media_done, for example 2 and 9 when two pictures are
        // chosen with a limit of 9.
        done.setText(getString(R.string.media_done, totalCount, MAXCOUNT));
    }

    private void finishWithSelected() {
        ArrayList<String> paths = new ArrayList<>();
        // Paths follow the order in which pictures entered the store; an empty selection still
        // returns RESULT_OK with an empty list.
        for (TPicFile f : MediaManager.getInstance().getPicStore().pics) {
            paths.add(f.getPath());
        }
        finishWith(paths);
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra("pics", paths);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // The preview changes the same store; it answers OK when its done button was tapped.
            if (resultCode == Activity.RESULT_OK) {
                finishWithSelected();
            } else {
                // The preview may have changed selection flags and the store, so the grid and the
                // label are redrawn.
                gridAdapter.notifyDataSetChanged();
                onSelect(MediaManager.getInstance().getPicStore().pics.size());
            }
        } else if ((requestCode == 200 || requestCode == 101) && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(data.getStringExtra("picPath"));
            finishWith(paths);
        }
    }
}
