/*
 * Shows a single guide image page, with the drawable taken from the resId argument and set on the
 * inflated item's ImageView.
 */
package com.lorvelia.wireless.designroot.ui.launch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelia.wireless.designroot.R;

public class GuideFragment extends Fragment {

    private int resId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created, because getArguments is null without
        // them. A missing key yields 0.
        resId=getArguments().getInt("resId");
        View view= inflater.inflate(R.layout.guide_view_pager_item, null);
        ImageView imageView=view.findViewById(R.id.id_guide_item_img);
        imageView.setImageResource(resId);
        return view;
    }
}
