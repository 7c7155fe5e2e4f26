/*
 * Lists the user's image groups so the picture on screen can be added to one of them. initFields
 * loads the groups from TUserApi into imageGroups and builds a header row. loadData then wraps
 * that same list in a PicMapAdapter, attaches the header and wires the clicks, so initFields must
 * run before loadData. Choosing a group posts the image id from PicBrowseState to
 * TPicAPI.addImage2Col and hands the returned column list to collectedCallback. Tapping the header
 * shows hoverView and reports to clickCallback.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TPicAPI;
import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.picbean.TPicDetailColList;
import com.lorvelia.design.netsdk.entity.user.TImageGroup;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.PicMapAdapter;
import com.lorvelia.wireless.designroot.base.ErrorCodes;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;

import java.util.ArrayList;
import java.util.List;
import com.lorvelia.wireless.designroot.utils.ToastUtils;

public class TPicDBottomFragment extends PicBaseFragment {

    private PicMapAdapter adapter;
    private ListView listView;
    public View hoverView;
    private View headerView;
    private ImageView cancelButton;

    /**
     * Shared with the adapter by reference. loadImageGroups refills it in place, so the adapter
     * shows changes after notifyDataSetChanged.
     */
    public List<TImageGroup> imageGroups;
    /**
     * The last column list returned by addImage2Col; it stays null until the first successful add.
     */
    public TPicDetailColList detailColList;

    public List<TImageGroup> getImageGroups() {
        return imageGroups;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pic_detail_bottom, null);
    }

    @Override
    public void initFields() {
        imageGroups = new ArrayList<>();
        // Inflated without a parent; addHeaderView in loadData attaches it to the list.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.pic_list_map_header_item, null);
        // Only fills the list here; the adapter reads it later in loadData.
        loadImageGroups();
        listView = findView(R.id.list_pic_map);
        cancelButton = findView(R.id.img_pic_map_cancel);
        hoverView = findView(R.id.id_hover_view_bottom);
        ImageView imageView = headerView.findViewById(R.id.img_pic_map);
        TextView textView = headerView.findViewById(R.id.txt_pic_map);
        imageView.setImageResource(R.mipmap.ic_tianjia);
        textView.setText("添加新的图集");

    }

    @Override
    public void loadData() {
        adapter = new PicMapAdapter(imageGroups);
        // The header is added before setAdapter, which older Android versions require. With the
        // header in place, every group row sits one list position lower.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        cancelButton.setOnClickListener(this);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the hover view before clickCallback is told about the tap.
                hoverView.setVisibility(View.VISIBLE);
                if (clickCallback != null) {
                    clickCallback.onClick(v);
                }
            }
        });
        adapter.setListener(new PicMapAdapter.PicMapClickListener() {
            @Override
            public void onGroupClick(String colName, int colId) {
                progressDialog.setMessage("正在提交");
                progressDialog.show();
                // Uses the image id that the content pager stored in PicBrowseState for the
                // picture on screen.
                TPicAPI.addImage2Col(UserSession.getInstance().getUidString(), PicBrowseState.getInstance().getImageId(), colId, colName, new TResponseListener<TPicDetailColList>() {
                    @Override
                    public void onResponse(TBaseResult<TPicDetailColList> response) {
                        detailColList = response.getData();
                        if (collectedCallback != null) {
                            // The progress dialog is passed on and is not dismissed on success
                            // here; collectedCallback receives it.
                            collectedCallback.onCollected(detailColList, progressDialog);
                        }
                        if (viewCallback != null) {
                            // onView gets null here, while onClick passes the tapped view.
                            viewCallback.onView(null);
                        }
                    }

                    @Override
                    public void onErrorResponse(TErrorEntity errorEntity) {
                        // Only RELOGIN_ERROR_CODE_FIRST opens the relogin dialog; any other code
                        // shows the server message as a toast. Both branches dismiss the progress
                        // dialog.
                        if (errorEntity.getErrorCode() == ErrorCodes.RELOGIN_ERROR_CODE_FIRST) {
                            showReloginDialog(errorEntity.getErrorMsg());
                            progressDialog.dismiss();
                        } else {
                            ToastUtils.show(errorEntity.getErrorMsg());
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinalizeResponse() {

                    }
                });

            }
        });
    }

    public PicMapAdapter getAdapter() {
        return adapter;
    }

    //获取所有的组图
    public void loadImageGroups() {
        // Clears the list before adding, so repeated calls replace the groups rather than append.
        // The lookup returns the list directly, on the calling thread.
        imageGroups.clear();
        imageGroups.addAll(TUserApi.findAllImageGroup(UserSession.getInstance().getUidString()));
    }

    @Override
    public void onClick(View v) {

        if (viewCallback != null) {
            viewCallback.onView(v);
        }
        adapter.notifyDataSetChanged();
    }

    public View getHoverView() {
        return hoverView;
    }
}
