/*
 * Fetches a picture's detail by the "id" extra and lists its collectors from the detail's
 * collector list. The adapter wraps the collectors list itself, so onResponse appends to that list
 * and then notifies the adapter. The count in the title comes from the "total" extra, not from the
 * loaded list.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvelia.design.netsdk.api.TPicAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.picbean.TPicDetailColList;
import com.lorvelia.design.netsdk.entity.picbean.TPicDetailData;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.PicDetailColAdapter;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Who collected a picture into which of their groups (extras "id" of the picture and "total",
 * the number of collectors), from the picture's detail.
 */
public class TPicCollectListActivity extends TBaseActivity implements TResponseListener<TPicDetailData> {

    /**
     * Shared with the adapter and only ever appended to, so changes must be made to this list and
     * then notified.
     */
    private final List<TPicDetailColList> collectors = new ArrayList<>();
    private PicDetailColAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_collect_list);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.pic_collect_list) + "(" + getIntent().getIntExtra("total", 0) + ")");
        adapter = new PicDetailColAdapter(collectors);
        ((ListView) findView(R.id.list_pic_collect)).setAdapter(adapter);
    }

    @Override
    public void initData() {
        // A missing "id" extra requests picture 0.
        TPicAPI.getPicDetail(getIntent().getIntExtra("id", 0), this);
    }

    @Override
    public void onResponse(TBaseResult<TPicDetailData> result) {
        // A null collector list leaves the screen empty and shows no error message.
        if (result.getData().getColList() != null) {
            collectors.addAll(result.getData().getColList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorResponse(TErrorEntity error) {
        // Errors only show a toast, and the list stays as it was.
        ToastUtils.show(error.getErrorMsg());
    }

    @Override
    public void onFinalizeResponse() {
    }
}
