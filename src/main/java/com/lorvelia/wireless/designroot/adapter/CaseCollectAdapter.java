/*
 * Shows the user's collected cases in a RecyclerView via BaseRecyclerAdapter: inflateHolder and
 * bindItem delegate to createHolder and bindCollect. These fill the same cover, avatar, title and
 * info line as the case list. A tap on the row goes to OnCaseClickListener with the case id and
 * item, and an avatar tap opens the designer profile. The adapter keeps its own reference to the
 * list it was given, and removeItem deletes from that list and posts a RecyclerView removal
 * notice.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.user.TCaseCroup;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;
import com.lorvelia.wireless.designroot.comm.Identity;
import com.lorvelia.wireless.designroot.comm.IdentityRouter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;
import com.lorvelia.wireless.designroot.utils.TLog;

import java.util.List;

public class CaseCollectAdapter extends BaseRecyclerAdapter {

    private TIImageLoader imageLoader;
    /**
     * The same list object handed to the constructor and passed on to super.
     */
    private List<TCaseCroup> caseCroups;
    private OnCaseClickListener listener;

    public CaseCollectAdapter(List caseCroups) {
        super(caseCroups);
        this.caseCroups = caseCroups;
        imageLoader = ServiceLocator.getInstance().getImageLoader();
    }

    @Override
    public RecyclerViewHolder inflateHolder(LayoutInflater inflater, ViewGroup group, int viewType) {
        return createHolder(inflater, group, viewType);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, Object item) {
        bindCollect((CaseCollectViewHolder) holder, position, (TCaseCroup) item);
    }

    public CaseCollectViewHolder createHolder(LayoutInflater inflater, ViewGroup group,int type){
        // Inflated against the parent with attachToRoot false: RecyclerView attaches the view
        // itself, and the parent lets the root's layout params be generated.
        View view = inflater.inflate(R.layout.my_case_collest_item, group,false);
        return new CaseCollectViewHolder(view);
    }

    public void bindCollect(CaseCollectViewHolder holder, int position, final TCaseCroup item){
        holder.image.setImageResource(R.drawable.default_pic);
        if(!TextUtils.isEmpty(item.getImgUrl())) {
            imageLoader.displayRoundedImage(item.getImgUrl(), holder.image, 0);
        }
        holder.icon.setImageResource(R.mipmap.default_portrait);
        if(!TextUtils.isEmpty(item.getFacePic())) {
            imageLoader.displayCircleImage(item.getFacePic(), holder.icon);
        }
        holder.title.setText(item.getName());
        String area = TextUtils.isEmpty(item.getAreaName())?"":item.getAreaName();
        String style = TextUtils.isEmpty(item.getStyleName())?"":"/"+item.getStyleName();
        String space = TextUtils.isEmpty(item.getSpaceName())?"":"/"+item.getSpaceName();
        String count = TextUtils.isEmpty(item.getCounts()+"")?"":"/"+item.getCounts()+"图";
        holder.info.setText(area+style+space+count);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The case id is passed in the slot the interface calls position.
                    listener.onCaseClick(item.getId(),item);
                }
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdentityRouter.openUserDetail(v.getContext(), Identity.DESIGNER, item.getUid());
            }
        });
    }

    public void setListener(OnCaseClickListener listener) {
        this.listener = listener;
    }

    public static interface OnCaseClickListener{
        public void onCaseClick(int position,TCaseCroup item);
    }

    public static class CaseCollectViewHolder extends RecyclerViewHolder {

        public ImageView image;
        public ImageView icon;
        public TextView title;
        public TextView info;
        public RelativeLayout itemLayout;
        public CaseCollectViewHolder(View itemView) {
            super(itemView);
            image = findView(R.id.id_case_body_img);
            icon = findView(R.id.id_case_body_icon);
            title = findView(R.id.id_case_body_title);
            info = findView(R.id.id_case_body_info);
            itemLayout = findView(R.id.re_item_layout);
        }
    }

    // 删除
    public void  removeItem(TCaseCroup item){
        // Null items and items not in the list are ignored. The index is read before remove so the
        // notice names the old slot; e.g. removing the third entry notifies position 2.
        if( (null) != item && caseCroups.contains(item)){
            TLog.e("sam--> 收藏 案例 adapter removeItem");
            int i =  caseCroups.indexOf(item);
            caseCroups.remove(item);
            notifyItemRemoved(i);
        }
    }
}
