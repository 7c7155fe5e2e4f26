/*
 * Shows one jiexi article. initData requests it by the id in the "JXDetailId" extra. The response
 * fills the title bar, the title, the text and the picture, and a failure shows the server's error
 * message. The views found in initView must exist before the callback touches them.
 */
package com.lorvelia.wireless.designroot.ui.index;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TCaseAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.casebean.TCaseJiexi;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.ServiceLocator;

/**
 * A jiexi (case analysis) article, extra "JXDetailId": its picture, title and text.
 */
public class TCaseJXDetailActivity extends TBaseActivity {

    private ImageView image;
    private TextView title;
    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_jx_detail);
    }

    @Override
    public void initView() {
        actionBar.setDisplayHomeAsUpEnabled(true);
        image = findView(R.id.id_case_jx_img);
        title = findView(R.id.id_case_jx_title);
        content = findView(R.id.id_case_jx_content);
    }

    @Override
    public void initData() {
        // A missing extra gives id 0, which is sent as is.
        TCaseAPI.getJiexiDetail(getIntent().getIntExtra("JXDetailId", 0), new TSimpleResponse<TCaseJiexi>() {
            @Override
            public void onResponse(TBaseResult<TCaseJiexi> response) {
                TCaseJiexi jiexi = response.getData();
                actionBar.setTitle(jiexi.title);
                title.setText(jiexi.title);
                content.setText(jiexi.content);
                // The picture goes through the shared image loader that ServiceLocator provides,
                // loaded from the article's imgUrl into the ImageView.
                ServiceLocator.getInstance().getImageLoader().displayImage(jiexi.imgUrl, image);
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
    }
}
