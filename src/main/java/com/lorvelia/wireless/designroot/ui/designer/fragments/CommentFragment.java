/*
 * Shows the trade comments for one designer in a list. The designer id and own-profile flag come
 * from the fragment arguments; onCreateView requests the comment data once, without paging, and
 * fills the list with a DesignerCommentAdapter or, when no data comes back, a single-row
 * NoDataAdapter.
 */
package com.lorvelia.wireless.designroot.ui.designer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvelia.design.netsdk.api.TDesignerAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerTradeComment;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.DesignerCommentAdapter;
import com.lorvelia.wireless.designroot.base.BaseFragment;
import com.lorvelia.wireless.designroot.ui.designer.TDesignerDetailActivity;
import com.lorvelia.wireless.designroot.ui.designer.adapters.NoDataAdapter;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class CommentFragment extends BaseFragment{

    private String uid;
    private ListView listView;
    private boolean fromOwn;


    /**
     * Values travel in the arguments Bundle so onCreate can read them back, including after the
     * system re-creates the fragment.
     */
    public static CommentFragment newInstance(String uid, boolean fromOwn            ) {
        CommentFragment fragment = new CommentFragment();
        Bundle arguments = new Bundle();
        arguments.putString("uid", uid);
        arguments.putBoolean("fromown", fromOwn);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
            fromOwn = getArguments().getBoolean("fromown");
        }
    }

    private TDesignerDetailActivity detailActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inherited activity field is cast for the comment adapter, so it must hold a
        // TDesignerDetailActivity or null, or the cast throws ClassCastException.
        detailActivity= (TDesignerDetailActivity) activity;

        View view = inflater.inflate(R.layout.fragment_dedigner_tab, container, false);


        listView= view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        View footerView = ToolUtil.inflate(R.layout.item_divider);
        listView.addFooterView(footerView);

        // A single request loads all comment data; there is no load-more path as in the case and
        // blog lists.
        TDesignerAPI.getDesignerTradeComment(uid, new TSimpleResponse<TDesignerTradeComment>() {
            @Override
            public void onResponse(TBaseResult<TDesignerTradeComment> result) {

                // Only null data leads to the no-data row; a returned object goes to the adapter
                // even if it holds no comments.
                if(result.getData()!=null){
                    DesignerCommentAdapter commentAdapter=new DesignerCommentAdapter(detailActivity,uid,result.getData());
                    listView.setAdapter(commentAdapter);
                }else {

                    // fromOwn decides whether the row keeps its action part and which of two
                    // messages it shows.
                    NoDataAdapter noDataAdapter = new NoDataAdapter(fromOwn);

                    listView.setAdapter(noDataAdapter);

                    if (fromOwn) {
                        noDataAdapter.setMessage("您还没有评价喔!");
                    } else {
                        noDataAdapter.setMessage("这位设计师还没有评价列表喔!");
                    }

                }


            }

            @Override
            public void onErrorResponse(TErrorEntity errorEntity) {
                // A failed request only reaches the base handler, and no adapter is set here.
                super.onErrorResponse(errorEntity);
            }
        });

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
