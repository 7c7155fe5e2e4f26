/*
 * Hosts a DesignerFragment in designer_content; all the list behaviour lives in that fragment.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.os.Bundle;

import com.lorvelia.wireless.designroot.DesignerFragment;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;

/**
 * 找设计师：设计师列表（与设计师标签页同一个 DesignerFragment）单独成页
 */
public class TDesignerActivity extends TBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer);
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.designer_content, new DesignerFragment()).commit();
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
