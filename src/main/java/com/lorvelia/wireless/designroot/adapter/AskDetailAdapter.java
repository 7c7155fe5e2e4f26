/*
 * Renders answer rows for a question detail list: each TAskDetail becomes an ask_detail_body_item
 * row with avatar, nick, designer mark, time, praise count, text and an optional picture. The
 * BaseListAdapter hooks delegate to the public createHolder and bindDetail, casting the raw holder
 * and item. Taps on the picture, reply button and praise button all go to the one
 * OnDetailClickListener along with the clicked view, so the receiver tells them apart by view.
 * Avatar taps open the author's profile through IdentityRouter, and the praise button's selected
 * state is read from TSPUtil keyed by answer id.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.ask.TAskDetail;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseListAdapter;
import com.lorvelia.wireless.designroot.comm.Identity;
import com.lorvelia.wireless.designroot.comm.IdentityRouter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;
import com.lorvelia.wireless.designroot.utils.TSPUtil;

import java.util.List;

public class AskDetailAdapter extends BaseListAdapter {

    private TIImageLoader imageLoader;
    /**
     * Optional; every click handler checks it for null, so rows still bind without a listener, but
     * picture, reply and praise taps then do nothing.
     */
    private OnDetailClickListener listener;
    public AskDetailAdapter(List items) {
        super(items);
        imageLoader=ServiceLocator.getInstance().getImageLoader();
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        return createHolder(inflater, viewType);
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, int position, Object item) {
        // The raw-typed base passes Object; the casts hold only when the list contains TAskDetail
        // and holders come from createHolder.
        bindDetail((AskDetailViewHolder) viewHolder, position, (TAskDetail) item);
    }

    public AskDetailViewHolder createHolder(LayoutInflater inflater, int viewType) {
        View view = inflater.inflate(R.layout.ask_detail_body_item, null);
        return new AskDetailViewHolder(view);
    }

    protected class AskDetailViewHolder extends BaseViewHolder{

        public ImageView icon;
        public TextView nick;
        public ImageView identityIcon;
        public TextView replyTime;
        public TextView replyButton;
        public TextView dingCount;
        public TextView answerContent;
        public ImageView answerImg;
        public View dingButton;
        protected AskDetailViewHolder(View itemView) {
            super(itemView);
            icon = findView(R.id.id_ask_detail_body_icon);
            nick = findView(R.id.id_ask_detail_answer_name);
            identityIcon = findView(R.id.id_ask_detail_identity);
            replyTime = findView(R.id.id_ask_detail_replay_time);
            replyButton = findView(R.id.id_ask_detail_replay);
            dingCount = findView(R.id.id_ask_detail_ding);
            answerContent = findView(R.id.id_ask_detail_answer_content);
            answerImg = findView(R.id.id_ask_detail_answer_img);
            dingButton = findView(R.id.id_ask_detail_ding_btn);
        }
    }

   public void  bindDetail(AskDetailViewHolder askDetailViewHolder,int position,final TAskDetail item){
       // The default portrait is set before the load call so the view has a picture even if
       // loading does not replace it.
       askDetailViewHolder.icon.setImageResource(R.mipmap.default_portrait);
       imageLoader.displayCircleImage(item.getFacePic(), askDetailViewHolder.icon);
       askDetailViewHolder.icon.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               IdentityRouter.openUserDetail(v.getContext(), Identity.valueOf(item.getIdentity()), item.getUid());
           }
       });
       // The picture is made visible again before the check because the else branch hides it; a
       // click handler is attached only when a URL is present.
       askDetailViewHolder.answerImg.setVisibility(View.VISIBLE);
       askDetailViewHolder.answerImg.setImageResource(R.drawable.default_pic);
       if(!TextUtils.isEmpty(item.getImgUrl())){
           // URLs prefixed with local_img name a local file: the prefix is stripped and the loader
           // is told to load locally, e.g. local_img/sdcard/a.jpg becomes /sdcard/a.jpg.
           if(item.getImgUrl().startsWith("local_img")){
               imageLoader.displayImageWithType(item.getImgUrl().replace("local_img",""),askDetailViewHolder.answerImg, TIImageLoader.LoadType.LOADING_LOCAL);
           }else{
               imageLoader.displayImage(item.getImgUrl(),askDetailViewHolder.answerImg);
           }
           askDetailViewHolder.answerImg.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if(listener != null){
                       listener.onViewClicked(v,item);
                   }
               }
           });
       }else{
           askDetailViewHolder.answerImg.setVisibility(View.GONE);
       }
       askDetailViewHolder.nick.setText(item.getNick());
       // INVISIBLE keeps the mark's space in the row whether or not the author is a designer.
       askDetailViewHolder.identityIcon.setVisibility(item.getIdentity()==Identity.DESIGNER.value()?View.VISIBLE:View.INVISIBLE);
       askDetailViewHolder.replyTime.setText(item.getCreateTime());
       askDetailViewHolder.dingCount.setText(""+item.getPraiseNum());
       // A toUid of 0 means a plain answer; otherwise the text is prefixed with 回复 and the target
       // nick in grey. Nick and content are HTML-escaped before Html.fromHtml, so markup
       // characters in them appear as text instead of being parsed.
       if(item.getToUid() == 0) {
           askDetailViewHolder.answerContent.setText(item.getContent());
       }else{
           askDetailViewHolder.answerContent.setText(Html.fromHtml("回复<font color=#999999>"+TextUtils.htmlEncode(item.getToNick())+"：</font>"+TextUtils.htmlEncode(item.getContent())));
       }
       askDetailViewHolder.replyButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (listener != null) {
                   listener.onViewClicked(v, item);
               }
           }
       });
       askDetailViewHolder.dingButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(listener != null){
                   listener.onViewClicked(v,item);
               }
           }
       });
       // Selection is cleared first, then set when the stored int under DIAN_ZAN plus the answer
       // id is nonzero; e.g. answer 57 reads the key DIAN_ZAN57.
       askDetailViewHolder.dingButton.setSelected(false);
       int existDianZan=TSPUtil.getInt(("DIAN_ZAN"+item.getAnswerId()));
       if(existDianZan!=0) {
           askDetailViewHolder.dingButton.setSelected(true);
       }
   }

    public void setListener(OnDetailClickListener listener) {
        this.listener = listener;
    }

    public static interface OnDetailClickListener{
        void  onViewClicked(View view,TAskDetail detail);
    }
}
