/*
 * Shows picture folders as rows. Each row has a cover from the folder's first file, its name, a
 * count ending in "张" and a mark when selected. Row clicks report the holder's position to the
 * OnItemClickListener given at construction. The image loader is the shared one from MediaManager.
 */
package com.lorvelia.media.selectpic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.media.MediaManager;
import com.lorvelia.media.R;
import com.lorvelia.media.selectpic.imageloader.LocalImageLoader;
import com.lorvelia.media.selectpic.data.PicFolder;

import java.util.List;

public class FolderAdapter extends BaseListAdapter<PicFolder,FolderAdapter.FolderViewHolder> {

    private LocalImageLoader imageLoader;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    protected FolderAdapter(List<PicFolder> folders, Context ctx, OnItemClickListener listener) {
        super(folders);
        this.listener=listener;
        imageLoader= MediaManager.getInstance().getImageLoader(ctx);
        inflater=LayoutInflater.from(ctx);
    }
    public void bindFolder(final FolderViewHolder holder, final PicFolder folder, final int position){
        // The first file's path is passed as both arguments, so each folder must hold at least one
        // file or get(0) throws.
        imageLoader.loadImage(holder.coverView,
                folder.getFiles().get(0).getPath(),
                folder.getFiles().get(0).getPath(),0);
        holder.nameView.setText(folder.getName());
        // For example, a count of 12 shows "12张".
        holder.countView.setText(folder.getCount()+"张");
        if(folder.isSelected()){
            holder.selectTagView.setImageResource(R.drawable.picselect);
        }else{
            // Clearing the bitmap matters because recycled rows may still show an earlier folder's
            // mark.
            holder.selectTagView.setImageBitmap(null);
        }
    }


    @Override
    public void bindItem(FolderViewHolder holder, PicFolder folder, int position) {
        bindFolder(holder, folder, position);
    }
    public FolderViewHolder createFolderHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the holder constructor sets the layout params itself.
        return new FolderViewHolder(inflater.inflate(R.layout.item_folder_list,null),listener);
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderHolder(parent,viewType);
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView countView;
        private ImageView coverView;
        private ImageView selectTagView;

        private OnItemClickListener listener;


        public FolderViewHolder(View itemView,OnItemClickListener listener) {
            super(itemView);
            this.listener=listener;
            itemView.setOnClickListener(this);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            nameView=itemView.findViewById(R.id.name);
            countView=itemView.findViewById(R.id.number);
            coverView=itemView.findViewById(R.id.img);
            selectTagView=itemView.findViewById(R.id.selectag);
        }

        @Override
        public void onClick(View v) {
            if(listener!=null){
                // getPosition gives the holder's position at click time, which is the row's index
                // in items.
                listener.onItemClick(v,getPosition());
            }
        }
    }
}
