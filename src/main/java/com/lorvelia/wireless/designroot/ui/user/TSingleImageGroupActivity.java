package com.lorvelia.wireless.designroot.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.design.netsdk.entity.user.TImageGroup;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.PicSingleAdapter;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.pic.TPicDetailActivity;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.ui.pic.store.PicDataStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一个图集的图片（extras "colID"、"colName"、"colImgUrl"、"isDelete"）。点图片看大图详情；
 * isDelete 时可进入删除模式，选中的图片从服务器上的图集里移除，并以 RESULT_OK 告诉图集列表重读本地数据库。
 */
public class TSingleImageGroupActivity extends TBaseActivity implements PicSingleAdapter.ItemClickListener,
        PicSingleAdapter.DeleteStateListener, View.OnClickListener {

    private String colId;
    private boolean canDelete;
    private List<TPicData> pics = new ArrayList<>();
    private PicSingleAdapter adapter;
    private Button deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colId = getIntent().getStringExtra("colID");
        canDelete = getIntent().getBooleanExtra("isDelete", false);
        setTitle(getIntent().getStringExtra("colName"));
        setContentView(R.layout.activity_single_image_group);
    }

    @Override
    public void initView() {
        RecyclerView list = findView(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new PicSingleAdapter(this, pics, false);
        adapter.setOnPicClickListener(this);
        adapter.setOnDeleteStateListener(this);
        list.setAdapter(adapter);
        deleteButton = findView(R.id.btn_delete_pics);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        TUserApi.getImageGroupPics(UserSession.getInstance().getUidString(), colId, new Response<List<TPicData>>() {
            @Override
            public void onResponse(TBaseResult<List<TPicData>> result) {
                pics.addAll(result.getData());
                adapter.notifyDataSetChanged();
                if (pics.isEmpty()) {
                    showToast(getString(R.string.imgroup_no_pics));
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (canDelete) {
            menu.add(0, R.id.action_manage_pics, 0, adapter.deleteMode ? R.string.imgroup_done : R.string.imgroup_manage)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_manage_pics) {
            adapter.setDeleteMode(!adapter.deleteMode);
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
            deleteButton.setVisibility(adapter.deleteMode ? View.VISIBLE : View.GONE);
            deleteButton.setEnabled(false);
            item.setTitle(adapter.deleteMode ? R.string.imgroup_done : R.string.imgroup_manage);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(int imgId, int position) {
        // The detail screen pages through this group's pictures as its "other" list.
        PicDataStore.getInstance().getOtherPicList().setItems(new ArrayList<>(pics));
        PicBrowseState.getInstance().setBrowseMode(2);
        PicBrowseState.getInstance().setPosition(position);
        startActivity(new Intent(this, TPicDetailActivity.class));
    }

    @Override
    public void onSetDeleteState(List<TPicData> selectedItems) {
        deleteButton.setEnabled(!selectedItems.isEmpty());
    }

    @Override
    public void onClick(View v) {
        final List<TPicData> chosen = new ArrayList<>(adapter.selectedItems);
        List<String> ids = new ArrayList<>();
        for (TPicData pic : chosen) {
            ids.add(String.valueOf(pic.getId()));
        }
        final String uid = UserSession.getInstance().getUidString();
        TUserApi.deleteImageGroupPics(uid, colId, TextUtils.join(",", ids), new Response<TImageGroup>() {
            @Override
            public void onResponse(TBaseResult<TImageGroup> result) {
                TUserApi.saveImageGroup2db(Collections.singletonList(result.getData()), uid);
                pics.removeAll(chosen);
                adapter.selectedItems.clear();
                adapter.notifyDataSetChanged();
                deleteButton.setEnabled(false);
                setResult(RESULT_OK);
            }
        });
    }

    private abstract class Response<T> extends TSimpleResponse<T> {
        @Override
        public void onErrorResponse(TErrorEntity error) {
            showToast(error.getErrorMsg());
        }
    }
}
