/*
 * Binds one designer record into a reusable list row. createView inflates the layout and caches
 * its child views, and bindData copies the record from getData into them: it picks the price
 * layout, the level and certification icons, and loads the avatar and case covers. The same views
 * are rebound for different designers, so every branch first resets visibility left over from the
 * previous record. A tap on one of the three covers opens TCaseDetailActivity for that case, using
 * the record stored by the latest bindData.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.designerbean.TDesigner;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.ui.index.TCaseDetailActivity;
import com.lorvelia.wireless.designroot.utils.ToastUtils;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class DesignerHolder extends BaseItemHolder<TDesigner> implements View.OnClickListener{
	TextView nameView,cityView,priceView;
	ImageView headView,caseCover1,caseCover2,caseCover3;
	LinearLayout priceLayout0,priceLayout1;
	private ImageView levelView, certView;
	private TDesigner designer;
	private int position=-1;
	
	/**
	 * The context must be an Activity or the cast fails; the stored activity is later used for
	 * toasts and to start the detail screen.
	 */
	public DesignerHolder(Context activity){
			this.activity=(Activity) activity;
	}
	
	public void setPosition(int position){
		this.position=position;
	}
	

	@Override
	public View createView() {
		View view = ToolUtil.inflate(R.layout.designer_item);
		headView = view.findViewById(R.id.imageView_head);
		nameView = view.findViewById(R.id.textView_name);
		cityView = view.findViewById(R.id.textView_city);
		priceView = view.findViewById(R.id.textView_priceRange);
		levelView = view.findViewById(R.id.iv_level);
		certView = view.findViewById(R.id.iv_rz);
		priceLayout0 = view.findViewById(R.id.linearLayout_priceRange0);
		priceLayout1 = view.findViewById(R.id.linearLayout_priceRange1);
		caseCover1 = view.findViewById(R.id.case_cover_1);
		caseCover2 = view.findViewById(R.id.case_cover_2);
		caseCover3 = view.findViewById(R.id.case_cover_3);
		return view;
	}

	@Override
	public void bindData() {
		designer = getData();
		if (designer != null) {
			nameView.setText(designer.nick);
			// Province and city are shown, joined by a tab, only when both are non-empty; if
			// either is missing the fixed placeholder text is shown.
			if(!TextUtils.isEmpty(designer.shen)&&!TextUtils.isEmpty(designer.city)){
				cityView.setText(designer.shen + "\t"+ designer.city);
			}else {
				cityView.setText("所在地未知");
			}
			// When the price range contains the marker text, the second layout replaces the first
			// and priceView is left as it was; otherwise the first layout shows the range text.
			// priceRange must be non-null here.
			if (designer.priceRange.contains("面议")) {
				if (priceLayout0.getVisibility() == View.VISIBLE)
					priceLayout0.setVisibility(View.GONE);
				priceLayout1.setVisibility(View.VISIBLE);
			} else {
				if (priceLayout1.getVisibility() == View.VISIBLE)
					priceLayout1.setVisibility(View.GONE);
				if (priceLayout0.getVisibility() == View.GONE)
					priceLayout0.setVisibility(View.VISIBLE);
				priceView.setText(designer.priceRange);
			}
			updateLevelIcon(designer.goodlevel);

			updateCertIcon(designer.rz);
			bindImages();
		}
	}
	
	private void bindImages() {

		// The avatar URL is compared by reference with the one tagged on the view at its last
		// load, so rebinding the same record skips the reload.
		if (designer.facePic != headView.getTag(R.id.tag_url)) {
			glideLoader.loadAvatar(designer.facePic, headView);
			headView.setTag(R.id.tag_url, designer.facePic);
		}
		
		// Covers are loaded and made clickable only when there are exactly three case images. With
		// any other count the covers keep the pictures an earlier row set but lose its listeners.
		if (designer.caseImages!=null && designer.caseImages.size()==3) {
			glideLoader.load(designer.caseImages.get(0).getRealPath(), caseCover1);
			caseCover1.setOnClickListener(this);
			glideLoader.load(designer.caseImages.get(1).getRealPath(), caseCover2);
			caseCover2.setOnClickListener(this);
			glideLoader.load(designer.caseImages.get(2).getRealPath(), caseCover3);
			caseCover3.setOnClickListener(this);
		} else {
			caseCover1.setOnClickListener(null);
			caseCover2.setOnClickListener(null);
			caseCover3.setOnClickListener(null);
		}
	}
	
	/*设置是否认证*/
	private void updateCertIcon(int certType){
		// Visibility is restored first because a reused row may still be hidden from an earlier
		// designer with type 0. Types 1 and 2 pick their icons; any other value shows the view
		// with the image it already held.
		if(certView.getVisibility()==View.INVISIBLE)
			certView.setVisibility(View.VISIBLE);
		switch (certType) {
		case 0:certView.setVisibility(View.INVISIBLE);break;
		case 1:certView.setImageResource(R.mipmap.ico_v_proprietor);break;
		case 2:certView.setImageResource(R.mipmap.ico_v_designer);break;
		default:break;
		}
	}
	/*设置设计师排行*/
	private void updateLevelIcon(int goodLevel){
		// This uses the same reset as the cert icon but hides with GONE. Level 0 hides the icon, 2
		// shows s_2, and 4 and 5 both show s_1. Any other value, such as 3, keeps the previous
		// image visible.
		if(levelView.getVisibility()==View.GONE)
			levelView.setVisibility(View.VISIBLE);
		switch (goodLevel) {
			case 0:levelView.setVisibility(View.GONE);break;
			case 2:levelView.setImageResource(R.mipmap.s_2);break;
		case 4:levelView.setImageResource(R.mipmap.s_1);;break;
			case 5:levelView.setImageResource(R.mipmap.s_1);break;
			default:break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, TCaseDetailActivity.class);
		// These listeners are attached only when caseImages has exactly three entries, so indexes
		// 0 to 2 exist. Each case id must be a decimal integer string for Integer.parseInt; an
		// empty id shows a toast and returns without starting anything.
		switch (v.getId()) {
			case R.id.case_cover_1:
				if(!TextUtils.isEmpty(designer.caseImages.get(0).getCaseId())){
					intent.putExtra("detailId",Integer.parseInt(designer.caseImages.get(0).getCaseId()));
				}else {
					ToastUtils.show(activity,"抱歉，无法找到该案例");
					return;
				}
				break;
			case R.id.case_cover_2:
				if(!TextUtils.isEmpty(designer.caseImages.get(1).getCaseId())){
					intent.putExtra("detailId", Integer.parseInt(designer.caseImages.get(1).getCaseId()));
				}else {
					ToastUtils.show(activity,"抱歉，无法找到该案例");
					return;
				}
				break;
			case R.id.case_cover_3:
				if(!TextUtils.isEmpty(designer.caseImages.get(2).getCaseId())){
					intent.putExtra("detailId", Integer.parseInt(designer.caseImages.get(2).getCaseId()));
				}else {
					ToastUtils.show(activity,"抱歉，无法找到该案例");
					return;
				}
				break;
			default:break;
		}
		activity.startActivity(intent);
	}

}
