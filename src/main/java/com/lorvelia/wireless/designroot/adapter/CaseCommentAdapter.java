/*
 * Lays out comment threads for a case: each TCaseComment row shows avatar, nick, time and text,
 * and its child replies from getSon are built at bind time as TextViews inside sonList. Nicks can
 * carry an embedded #(作者)# marker, which is stripped and shown instead as a grey (作者) tag. Tapping
 * a child reply or the row's reply button calls OnReplyListener with the ids to reply to, the
 * adapter position and a vertical offset computed from view tops and heights at tap time. The
 * BaseRecyclerAdapter hooks delegate to createHolder and bindComment.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.casebean.TCaseComment;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;
import com.lorvelia.wireless.designroot.comm.Identity;
import com.lorvelia.wireless.designroot.comm.IdentityRouter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;

import java.util.List;

public class CaseCommentAdapter extends BaseRecyclerAdapter {

    private OnReplyListener listener;
    private TIImageLoader imageLoader;

    public CaseCommentAdapter(List datas) {
        super(datas);
        imageLoader = ServiceLocator.getInstance().getImageLoader();
    }

    public void setListener(OnReplyListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder inflateHolder(LayoutInflater inflater, ViewGroup group, int viewType) {
        return createHolder(inflater, group, viewType);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, Object item) {
        bindComment((CaseCommentViewHolder)holder,position,(TCaseComment)item);
    }

    public CaseCommentViewHolder createHolder(LayoutInflater inflater,ViewGroup viewGroup, int type){
        View view = inflater.inflate(R.layout.case_comment_item, viewGroup, false);
        return new CaseCommentViewHolder(view);
    }

    /**
     * holder and position are final because the click handlers below capture them; position is the
     * value given at bind time.
     */
    public void bindComment(final CaseCommentViewHolder holder, final int position, final TCaseComment item){
        holder.icon.setImageResource(R.mipmap.default_portrait);
        if(!TextUtils.isEmpty(item.getFacePic())) {
            imageLoader.displayCircleImage(item.getFacePic(), holder.icon);
        }
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdentityRouter.openUserDetail(v.getContext(), Identity.valueOf(item.getIdentity()), item.getUid());
            }
        });
        // Cleared first so an empty or null nick leaves the field blank instead of keeping earlier
        // text.
        holder.nick.setText("");
        if(!TextUtils.isEmpty(item.getNick())) {
            // The marker is removed and (作者) appended in grey 0xff999999; e.g. abc#(作者)# shows as
            // abc(作者) with only the tag grey.
            if(item.getNick().contains("#(作者)#")){
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(item.getNick().replace("#(作者)#", ""));
                SpannableString spannableString = new SpannableString("(作者)");
                spannableString.setSpan(new ForegroundColorSpan(0xff999999), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableString);

                holder.nick.setText(builder);
            }else{
                holder.nick.setText(item.getNick());
            }
        }
        holder.time.setText(item.getCreateTime());
        holder.content.setText(item.getContent());
        // The content view's layout params object is given to every child line, so replies take
        // the same width, height and margins as the main text.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.content.getLayoutParams();
        // Children are rebuilt on every bind; removing them first stops lines from an earlier bind
        // piling up.
        holder.sonList.removeAllViews();
        if(item.getSon() != null) {
            for (final TCaseComment c : item.getSon()) {
                TextView child = new TextView(holder.icon.getContext());
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if(!TextUtils.isEmpty(c.getNick())) {
                    builder.append(c.getNick().replace("#(作者)#",""));
                    if(c.getNick().contains("#(作者)#")){
                       SpannableString tag = new SpannableString("(作者)");
                       tag.setSpan(new ForegroundColorSpan(0xff999999), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                       builder.append(tag);
                    }
                }
                // Each child reads: nick, optional grey tag, grey " 回复 ", target nick with its
                // tag, grey ": ", then content, in base colour 0xff666666 at 14sp. An empty nick
                // or target nick drops only that part.
                SpannableString reply = new SpannableString(" 回复 ");
                reply.setSpan(new ForegroundColorSpan(0xff999999), 0, reply.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(reply);
                if(!TextUtils.isEmpty(c.getToNick())) {
                    builder.append(c.getToNick().replace("#(作者)#",""));
                    if(c.getToNick().contains("#(作者)#")){
                        SpannableString tag = new SpannableString("(作者)");
                        tag.setSpan(new ForegroundColorSpan(0xff999999), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(tag);
                    }
                }
                SpannableString colon = new SpannableString(": ");
                colon.setSpan(new ForegroundColorSpan(0xff999999), 0, colon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(colon);
                builder.append(c.getContent());

                child.setTextColor(0xff666666);
                child.setText(builder);
                child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                child.setLayoutParams(params);
                child.setBackgroundResource(R.drawable.item_selector);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The offset adds the child's bottom within sonList to sonList's top
                            // and the content parent's top; e.g. top 40, height 30, list top 200
                            // and parent top 100 give 370. It is measured at tap time, so it
                            // reflects the current layout.
                            int y = v.getTop();
                            int height = v.getMeasuredHeight();
                            int listTop = ((ViewGroup) (v.getParent())).getTop();
                            int contentParentTop = ((ViewGroup) (holder.content.getParent())).getTop();

                            int result = y + height + listTop + contentParentTop;

                            String nick = !TextUtils.isEmpty(c.getNick())?c.getNick().replace("#(作者)#",""):"";

                            // For a child reply the parent id is the thread's comment id and the
                            // answer id is the child's own id; the nick is passed without the
                            // marker.
                            listener.onReply(item.getId(), c.getUid(), nick, c.getId(), position, result);
                        }
                    }
                });
                holder.sonList.addView(child);
            }
        }

        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    int y = holder.content.getTop();
                    int height  = holder.content.getMeasuredHeight();
                    int contentParentTop = ((ViewGroup)holder.content.getParent()).getTop();
                    // Here the offset is the content view's bottom plus its parent's top, e.g. top
                    // 20, height 50 and parent 100 give 170; both ids passed are the top comment's
                    // id.
                    int result = y+height+contentParentTop;

                    String nick = !TextUtils.isEmpty(item.getNick())?item.getNick().replace("#(作者)#",""):"";

                    listener.onReply(item.getId(),item.getUid(),nick,item.getId(),position, result);
                }
            }
        });
    }

    public static interface  OnReplyListener{
         void onReply(int parentId,int otherUid,String otherNick, int answerId, int position,int interactionY);
    }

    class CaseCommentViewHolder extends RecyclerViewHolder {
        public ImageView icon;
        public TextView nick;
        public TextView time;
        public TextView content;
        public TextView replyButton;
        public LinearLayout sonList;

        public CaseCommentViewHolder(View itemView) {
            super(itemView);
            icon = findView(R.id.id_case_comment_post);
            nick = findView(R.id.id_comment_name);
            time = findView(R.id.id_comment_time);
            content = findView(R.id.id_comment_content);
            replyButton = findView(R.id.id_case_comment_replay);
            sonList = findView(R.id.id_comment_son_list);
        }
    }
}
