/*
 * Card that shows one popular designer. newInstance puts the designer into the arguments bundle
 * and onCreate reads it back. onCreateView looks up the card's views and onViewCreated fills them.
 * A click on the card reports the designer's uid to the hosting activity, which must implement
 * OnFragmentInteractionListener; onAttach checks this and onDetach clears it. With no designer in
 * the arguments, the views stay as inflated.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.designerbean.TPopularDesigner;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.imgloader.UniversalImageLoader;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PopularDesignerFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link PopularDesignerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PopularDesignerFragment extends Fragment implements View.OnClickListener {



    /**
     * Bundle key under which newInstance stores the designer and onCreate reads it.
     */
    private static final String ARG_KEY_DESIGNER = "args_key_designer";


    /**
     * Callback the host activity implements; it receives the uid of the designer whose card was
     * clicked.
     */
    public interface OnFragmentInteractionListener {

        public void onFragmentInteraction(int designerId);
    }

    private OnFragmentInteractionListener listener;
    private TPopularDesigner designer;

    private UniversalImageLoader imageLoader;
    private TextView titleView;
    private TextView nameView;
    private ImageView avatarView;
    private TextView feeView;

    private TextAppearanceSpan titleSpan;
    private TextAppearanceSpan feeSpan;
    private TextAppearanceSpan tagSpanMedium;
    private TextAppearanceSpan tagSpanLarge;
    private LinearLayout messageLayout;
    private TextView[] tagViews;


    /**
     * The designer goes into the arguments as a Serializable, so onCreate can read it back,
     * including when the system recreates the fragment from its saved arguments.
     */
    public static PopularDesignerFragment newInstance(TPopularDesigner designer) {

        PopularDesignerFragment fragment = new PopularDesignerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_KEY_DESIGNER, designer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        imageLoader = new UniversalImageLoader();
        // Arguments are absent when the fragment is made without newInstance. designer then stays
        // null and onViewCreated skips all binding.
        if(getArguments() != null) {
            designer = (TPopularDesigner) getArguments().getSerializable(ARG_KEY_DESIGNER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_popular_designer, container, false);
        view.findViewById(R.id.cv_designer).setOnClickListener(this);
        titleView = view.findViewById(R.id.tv_title);
        nameView = view.findViewById(R.id.tv_name);
        avatarView = view.findViewById(R.id.iv_designer);
        messageLayout = view.findViewById(R.id.ll_message);
        feeView = view.findViewById(R.id.tv_feeRand);

        // Four slots for style tags; onViewCreated fills at most this many.
        tagViews = new TextView[4];
        tagViews[0] = view.findViewById(R.id.tv_tag1);
        tagViews[1] = view.findViewById(R.id.tv_tag2);
        tagViews[2] = view.findViewById(R.id.tv_tag3);
        tagViews[3] = view.findViewById(R.id.tv_tag4);

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(designer != null) {
            titleSpan = new TextAppearanceSpan(getActivity(), R.style.T36_1);
            tagSpanMedium = new TextAppearanceSpan(getActivity(), R.style.T36_3);
            tagSpanLarge = new TextAppearanceSpan(getActivity(), R.style.T36_5);
            feeSpan = new TextAppearanceSpan(getActivity(), R.style.T48_5);

            titleView.setText(designer.getTitle());
            nameView.setText(designer.getNick());
            imageLoader.displayRoundedImage(designer.getImgUrl(), avatarView, 0);

            if(designer.getStyle() != null) {
                // The style string is split on the ideographic comma. For example, a value with
                // three entries fills tv_tag1 to tv_tag3. Tags past the fourth are dropped, and
                // slots without a tag keep the visibility set in the layout.
                String[] tags = designer.getStyle().split("、");
                for (int i = 0; i < tags.length && i < tagViews.length; i++) {
                    tagViews[i].setText(tags[i]);
                    tagViews[i].setVisibility(View.VISIBLE);
                }
            }

            // The fee is prefixed with a currency sign. feeSpan styles it only when it holds a
            // range marked by "~"; the span starts after the sign and stops two characters before
            // the end.
            String fee = String.valueOf(designer.getFeeRand());
            SpannableString feeString = new SpannableString("￥" + fee);
            if(fee.contains("~")) {
                feeString.setSpan(feeSpan, 1, feeString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            feeView.setText(feeString);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here means that while the fragment is attached a listener is always set. After
        // onDetach it is null, which onClick checks.
        if (activity instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cv_designer:
                // The uid comes from the designer passed in through newInstance.
                if(listener != null)
                    listener.onFragmentInteraction(designer.getUid());
                break;
        }
    }
}
