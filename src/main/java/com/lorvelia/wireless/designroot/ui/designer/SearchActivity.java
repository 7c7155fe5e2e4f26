/*
 * Reads keywords from et_search when tv_search is tapped and shows a SearchResultFragment for them
 * in search_content. Each search replaces the previous results fragment.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;

/**
 * 搜索：输入关键词，结果（案例、设计师、图片、问答）由 SearchResultFragment 显示
 */
public class SearchActivity extends TBaseActivity implements View.OnClickListener {

    private EditText keywordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initView() {
        keywordEdit = findView(R.id.et_search);
        findView(R.id.tv_search).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Trimmed input; a blank entry only shows a toast and keeps the current results.
        String keywords = keywordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keywords)) {
            showToast("请输入搜索关键词");
            return;
        }
        // The transaction is not added to the back stack.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_content, SearchResultFragment.newInstance(keywords)).commit();
    }
}
