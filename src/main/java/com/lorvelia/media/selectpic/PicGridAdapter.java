/*
 * Shows a three-column grid of pictures inside TSelectPicActivity. Position 0 is a camera tile
 * that opens TakePhotoActivity; every other position shows a thumbnail and a checkbox. Toggling a
 * checkbox flips the picture's haselected flag and adds or removes it in selectedPics. That list
 * is MediaManager's store list and is capped at maxCount. Tapping a picture opens the crop screen
 * in single-pick crop mode and the large viewer otherwise. The static sizes are read by
 * PicViewHolder when it lays out cells.
 */
package com.lorvelia.media.selectpic;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvelia.media.MediaManager;
import com.lorvelia.media.R;
import com.lorvelia.media.selectpic.imageloader.LocalImageLoader;
import com.lorvelia.media.selectpic.data.TPicFile;
import com.lorvelia.media.takephoto.TCropActivity;
import com.lorvelia.media.takephoto.TakePhotoActivity;

import java.util.List;

public class PicGridAdapter extends RecyclerView.Adapter<PicGridAdapter.PicViewHolder> {
	interface OnSelectListener {
		/**
		 * Receives the total selected count after each toggle.
		 */
		void onSelect(int totalCount);
	}

	public OnSelectListener listener;

	/**
	 * The statics here are shared by every instance; constructing a new adapter overwrites them for
	 * all. The screen is this instance's own, so a closed screen is not held.
	 */
	private TSelectPicActivity activity;
	private LocalImageLoader imageLoader;
	private static List<TPicFile> picList;
	public int maxCount;
	public static int thumbSize;//缩略图大小
	public static int dividerSize;//间隔线大小 gride_vertical_margin
	public static List<TPicFile> selectedPics;
	private LayoutInflater inflater;

	@Override
	public void onBindViewHolder(PicViewHolder holder, int position) {
		bindPic(holder, position);
	}

	@Override
	public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createPicHolder(parent, viewType);
	}

	public PicGridAdapter(List<TPicFile> picList, Context ctx, OnSelectListener listener, int maxcount) {
		PicGridAdapter.picList = picList;
		maxCount = maxcount;
		// A null listener leaves the field null.
		if(listener!=null)
			this.listener = listener;
		inflater = LayoutInflater.from(ctx);
		// ctx must be a TSelectPicActivity, or the cast throws. It has to be assigned before
		// getDividerSize, which reads it.
		activity = (TSelectPicActivity) ctx;
		dividerSize = getDividerSize();
		imageLoader = MediaManager.getInstance().getImageLoader(ctx);
		// A screen 1080 px wide gives 1080 / 3 − 3 = 357 px per cell side.
		thumbSize = getScreenWidth(ctx) / 3 - 3; //缩略图边长
		Log.i("osmds", "间隔线：" + dividerSize+" "+thumbSize);
		// Aliases the store's list, so toggles update the store directly.
		selectedPics=MediaManager.getInstance().getPicStore().pics;
	}
	//获取XML 间隔线大小
	public int getDividerSize(){
		return activity.getResources().getDimensionPixelSize(R.dimen.gride_vertical_margin);
	}
	public int getScreenWidth(Context ctx) {
		WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
	    @SuppressWarnings("deprecation")
		int width=manager.getDefaultDisplay().getWidth();
		Log.i("osmds", "屏幕宽度：" + width);
		return width;
	}

	public PicViewHolder createPicHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_gride, parent,false);
		// viewType is always 0 here because getItemViewType is not overridden, so the margin is
		// set again with the real position in bindPic.
		PicViewHolder holder = new PicViewHolder(view, viewType);

		holder.image = view.findViewById(R.id.img);
		Log.i("osmd", "i:" + viewType);
		return holder;
	}

	public void bindPic(final PicViewHolder holder, final int position) {
		// Re-applied on every bind so a recycled cell gets the top margin for its new position.
		holder.applyLayout(holder.image, position);
		Log.i("osmd", "onBindViewHolder:" + position);
		// Position 0 is the camera tile, so picList's element at index 0 is never shown as a
		// picture.
		if (position == 0) {
			holder.transView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
			holder.image.setImageResource(R.drawable.ic_tianjiazhuangpian_p);
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(activity, TakePhotoActivity.class);
					// Passes on the crop flag the selection screen was started with.
					intent.putExtra("shouldCatting",activity.getIntent().getBooleanExtra("shouldCatting",false));
					activity.startActivityForResult(intent,200);
				}
			});
		} else {
			String path=picList.get(position).getThumpath();
			// Falls back to the full image when there is no thumbnail path.
			if(path==null)path=picList.get(position).getPath();
			// In single-pick crop mode the checkbox and overlay are hidden, and a tap crops
			// directly.
			if(TSelectPicActivity.MAXCOUNT==1&&activity.getIntent().getBooleanExtra("shouldCatting",false)){
				holder.transView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.GONE);
			}else {
				holder.transView.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			//加载缩略图
			holder.image.setImageBitmap(null);
			imageLoader.loadThumbnail(holder.image, path,0);
			// Selection state then sets the check icon and overlay visibility, overriding the
			// values set above.
			if(picList.get(position).haselected){
				holder.checkBox.setImageResource(R.drawable.pic_selected);
				holder.transView.setVisibility(View.VISIBLE);
			}else {
				holder.checkBox.setImageResource(R.drawable.pic_selecte_normal);
				holder.transView.setVisibility(View.GONE);
			}
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Deselecting is always allowed. With maxCount 9 and 9 selected, tapping an
					// unselected picture only shows the toast.
					if(!picList.get(position).haselected&&selectedPics.size()>=maxCount){
						Toast.makeText(activity, "最多可选"+maxCount+"张", Toast.LENGTH_LONG).show();
					}else{
						if(picList.get(position).haselected){
							picList.get(position).setHaselected(false);
							selectedPics.remove(picList.get(position));
						}else{
							picList.get(position).setHaselected(true);
							selectedPics.add(picList.get(position));
						}
						if(listener!=null)listener.onSelect(selectedPics.size());
						// Only this cell is rebound.
						refreshItem(position);
					}
				}
			});
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Crop uses request code 101; the viewer uses 2 and receives the folder index,
					// this position and MAXCOUNT.
					if(TSelectPicActivity.MAXCOUNT==1&&activity.getIntent().getBooleanExtra("shouldCatting",false)){
						Intent intent=new Intent(activity, TCropActivity.class);
						intent.putExtra("picPath", picList.get(position).getPath());
						activity.startActivityForResult(intent,101);
					}else{
						// Writes the aliased list back to the store before the viewer opens.
						MediaManager.getInstance().getPicStore().pics=selectedPics;
						Intent i = new Intent(activity, TSelectPicInBigActivity.class);
						i.putExtra("currentFolderIndex", TSelectPicActivity.currentFolderIndex);
						i.putExtra("index", position);
						Log.i("osmd", "position" + position);
						i.putExtra("maxcount",TSelectPicActivity.MAXCOUNT);
						activity.startActivityForResult(i, 2);
					}
				}
			});
			holder.itemView.setTag(picList.get(position));
			holder.image.setTag(R.id.tag_url, path);
			
		}
	}

	public void refreshItem(final int position) {
		PicGridAdapter.this.notifyItemChanged(position);
	}

	@Override
	public int getItemCount() {
		// The count includes position 0, so the camera tile takes the first element's slot.
		return picList.size();
	}

	static class PicViewHolder extends RecyclerView.ViewHolder {
		public PicViewHolder(View itemView, int viewType) {
			super(itemView);
			// transView must be found before applyLayout, which sets its params.
			image = itemView.findViewById(R.id.img);
			transView = itemView.findViewById(R.id.trans);
			applyLayout(image, viewType);
			checkBox = itemView.findViewById(R.id.checkbox);

		}

		public ImageView image;

		public ImageView transView;
		public ImageView checkBox;


		public void applyLayout(ImageView image, int position) {
			// The image and the overlay share one params object, so the overlay exactly covers the
			// thumbnail.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbSize, thumbSize);
			// Positions 0 to 2 form the first row of the three-column grid and get no top margin.
			// Later rows get dividerSize / 1.5, for example 12 px → 8 px.
			if (position > 2) {
				params.topMargin = (int) (dividerSize/1.5);
			} else {
				params.topMargin = 0;
			}
			image.setLayoutParams(params);
			transView.setLayoutParams(params);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}
}
