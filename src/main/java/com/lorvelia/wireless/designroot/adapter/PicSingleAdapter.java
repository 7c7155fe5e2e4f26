/*
 * Shows pictures in a two-column grid of square cells, in one of two modes. In normal mode a tap
 * on a picture reports its id and position to an ItemClickListener. In delete mode a tap toggles
 * the picture in the public selectedItems list, swaps its check icon and passes that list to a
 * DeleteStateListener. The mode is read at bind time, so after setDeleteMode the visible cells
 * change only when they are rebound, for example through notifyDataSetChanged. Images come from
 * the shared image loader, with a placeholder set first.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;
import com.lorvelia.wireless.designroot.utils.TDensityUtils;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

import java.util.LinkedList;
import java.util.List;

public class PicSingleAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.RecyclerViewHolder,TPicData> {
    private Context context;

    private ItemClickListener picClickListener;

    private DeleteStateListener deleteStateListener;

    /**
     * Pictures chosen in delete mode, in tap order. They are matched with contains and remove, so
     * the equality of TPicData decides what counts as the same picture. Binding any item while not
     * in delete mode empties this list.
     */
    public List<TPicData> selectedItems = new LinkedList<>();

    public boolean deleteMode;

    private List<TPicData> items;
    private TIImageLoader imageLoader;
    /**
     * The holder most recently created or bound; inflateHolder and bindItem overwrite it on every
     * call.
     */
    private PicItemHolder lastHolder;

    public PicSingleAdapter(Context context, List<TPicData> data, boolean deleteMode){
        super(data);
        // Holds the same list reference given to the base class, so the item that bindItem
        // receives is items.get(position).
        items = data;
        this.context = context;
        this.deleteMode = deleteMode;
        imageLoader = ServiceLocator.getInstance().getImageLoader();
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setOnDeleteStateListener(DeleteStateListener l){
        deleteStateListener = l;
    }
    public void setOnPicClickListener(ItemClickListener l){
        picClickListener = l;
    }

    @Override
    public RecyclerViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.pic_single_adapter_item, parent, false);
        // Each cell is square, with a side of half the screen width minus 12dp. For example, a
        // 1080px screen at density 3 gives 36px of padding, so each side is (1080 - 36) / 2 =
        // 522px; integer division drops an odd leftover pixel.
        int paddingPx = TDensityUtils.dp2px(inflater.getContext(), 12.0F);
        int screenWidth = ToolUtil.getScreenWidth(inflater.getContext());
        int size = (screenWidth - paddingPx) / 2;
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        lastHolder = new PicItemHolder(view);

        return lastHolder;
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, final int position, final TPicData imgInfo) {
        lastHolder = (PicItemHolder) holder;
        final ImageView image = lastHolder.image;
        final ImageView deleteButton = lastHolder.deleteButton;
        // The placeholder goes in first so that a recycled cell never shows the previous picture
        // while the new one loads, and it stays when the URL is empty.
        image.setImageResource(R.drawable.default_pic_fang);
        if(!TextUtils.isEmpty(imgInfo.getImgUrl())){
            imageLoader.displayImage(items.get(position).getImgUrl(), lastHolder.image);
        }

        if (deleteMode) {
            deleteButton.setVisibility(View.VISIBLE);
            // Reset to the unchecked icon first, because the holder may be recycled from a cell
            // whose picture was selected.
            deleteButton.setImageResource(R.mipmap.ic_xuanzhe_normal);
            if (selectedItems.contains(imgInfo)) {
                deleteButton.setImageResource(R.mipmap.ic_xuanzhe_s);
            }
            // The listener captures this item and this cell's check icon, updates the selection
            // list first and the icon second.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedItems.contains(imgInfo)) {
                        selectedItems.remove(imgInfo);
                        deleteButton.setImageResource(R.mipmap.ic_xuanzhe_normal);
                    } else {
                        selectedItems.add(imgInfo);
                        deleteButton.setImageResource(R.mipmap.ic_xuanzhe_s);
                    }

                    // The listener receives the adapter's own selectedItems list, so any change it
                    // makes also changes the adapter's selection.
                    if (deleteStateListener != null)
                        deleteStateListener.onSetDeleteState(selectedItems);

                }
            });
        } else {
            deleteButton.setVisibility(View.GONE);
            // Any bind in normal mode drops the whole selection, not just this item.
            selectedItems.clear();
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picClickListener != null) {
                        // position is the value captured at bind time, not a value read at click
                        // time.
                        picClickListener.onItemClick(imgInfo.getId(), position);
                    }
                }
            });
        }

    }

    /**
     * Looks up the picture view and the check-icon view once, so binding does no view lookups.
     */
    public static class PicItemHolder extends RecyclerViewHolder{

        public ImageView image;
        public ImageView deleteButton;

        public PicItemHolder(View itemView) {
            super(itemView);
            image = findView(R.id.img_item_pic);
            deleteButton = findView(R.id.img_item_delete);
        }
    }
    public interface DeleteStateListener {

        public void onSetDeleteState(List<TPicData> selectedItems);

    }

    public interface ItemClickListener {

        public void onItemClick(int imgId,int position);

    }

}
