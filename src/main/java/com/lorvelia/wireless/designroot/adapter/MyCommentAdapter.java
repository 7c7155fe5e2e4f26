/*
 * Binds a user's comment history to recycler rows. Each row shows the author, time and comment
 * text, plus an optional nested reply and an optional card for the commented case. Raw-typed base
 * methods delegate to typed helpers, so items must be TMyComment objects. Author markers in
 * nicknames are either stripped or turned into a grey (作者) tag, and reply prefixes are greyed with
 * a foreground color span. Reply and case-card taps go to an optional OnCommentActionListener,
 * which is read at click time.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.user.TMyComment;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;

import java.util.List;

public class MyCommentAdapter extends BaseRecyclerAdapter {

    public MyCommentAdapter(List items) {
        super(items);
    }

    /**
     * Optional. When it is null, reply and case-card taps do nothing.
     */
    private OnCommentActionListener listener;

    public void setOnCommentActionListener(OnCommentActionListener l) {
        this.listener = l;
    }

    private TIImageLoader imageLoader = ServiceLocator.getInstance().getImageLoader();

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, Object data) {
        bindHolder((MyCommentHolder) holder, position, (TMyComment) data);
    }

    @Override
    public RecyclerViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater, parent, viewType);
    }

    public MyCommentHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.my_comment_item, parent, false);
        return new MyCommentHolder(view);
    }

    public void bindHolder(final MyCommentHolder holder,final int position, final TMyComment comment) {
        // Avatar and name are reset first so a reused row shows the default portrait and no name
        // when this comment lacks them.
        holder.avatar.setImageResource(R.mipmap.default_portrait);
        if (!TextUtils.isEmpty(comment.getFacePic())) {
            imageLoader.displayCircleImage(comment.getFacePic(), holder.avatar);
        }
        holder.name.setText("");
        if (!TextUtils.isEmpty(comment.getNick())) {
            // A nick such as X#(作者)# becomes X followed by a grey (作者). A nick without the marker
            // is shown unchanged.
            if (comment.getNick().contains("#(作者)#")) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(comment.getNick().replace("#(作者)#", ""));
                SpannableString spannableString = new SpannableString("(作者)");
                spannableString.setSpan(new ForegroundColorSpan(0xff999999),
                        0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(spannableString);
                holder.name.setText(ssb);
            } else {
                holder.name.setText(comment.getNick());
            }
        }

        holder.time.setText(comment.getCreateTime());

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // A non-zero toUid marks a reply. The grey prefix 回复, then the target nick and a colon,
        // goes before the content, with the marker turned into (作者).
        if (comment.getToUid() != 0) {
            String replay = "回复 " + comment.getToNick() + " : ";
            replay = replay.replace("#(作者)#", "(作者)");
            SpannableString spannableString = new SpannableString(replay);
            spannableString.setSpan(new ForegroundColorSpan(0xff999999),
                    0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(spannableString);
        }
        // The content is appended unstyled after any prefix, so only the prefix is grey.
        ssb.append(comment.getContent());
        holder.content.setText(ssb);

        // With a nested reply the outer case area is grey and the inner card white; without one
        // the colors swap. Either way the case card differs in color from the area around it.
        if (comment.getSon() != null) {
            holder.replyContent.setVisibility(View.VISIBLE);
            holder.caseBackground.setBackgroundColor(0xfff6f6f6);
            holder.caseInnerBackground.setBackgroundColor(0xffffffff);
            String replay = null;
            SpannableStringBuilder ss = new SpannableStringBuilder();

            // A nested reply with toUid 0 reads nick : content. Otherwise it reads nick 回复 toNick
            // : content, and only the prefix is greyed.
            if (comment.getSon().getToUid() == 0) {
                replay = comment.getSon().getNick() + " : ";
            } else {
                replay = comment.getSon().getNick() + " 回复 " + comment.getSon().getToNick() + " : ";
            }
            replay = replay.replace("#(作者)#", "(作者)");
            SpannableString spannableString = new SpannableString(replay);
            spannableString.setSpan(new ForegroundColorSpan(0xff999999),
                    0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.append(spannableString);
            ss.append(comment.getSon().getContent());
            holder.replyContent.setText(ss);
        } else {
            holder.replyContent.setVisibility(View.GONE);
            holder.caseBackground.setBackgroundColor(0xffffffff);
            holder.caseInnerBackground.setBackgroundColor(0xfff6f6f6);
        }

        // When the case bean is null, the case card is hidden and both click listeners are
        // cleared, so a reused holder keeps nothing of the previous comment's case.
        if (comment.getCaseBean() != null) {
            holder.caseInnerBackground.setVisibility(View.VISIBLE);
            holder.caseName.setText(comment.getCaseBean().getName());
            // A square placeholder is set before loading so a reused card never shows another
            // case's image.
            holder.caseImage.setImageResource(R.drawable.default_pic_fang);
            if (!TextUtils.isEmpty(comment.getCaseBean().getImgUrl())) {
                imageLoader.displayImage(comment.getCaseBean().getImgUrl(), holder.caseImage);
            }

            String areaStr = "";
            String styleStr = "";
            String placeName = "";
            String num = "";
            if (!TextUtils.isEmpty(comment.getCaseBean().getAreaName())) {
                areaStr = comment.getCaseBean().getAreaName();
            }
            if (!TextUtils.isEmpty(comment.getCaseBean().getStyleName())) {
                styleStr = "/" + comment.getCaseBean().getStyleName();
            }
            if (!TextUtils.isEmpty(comment.getCaseBean().getSpaceName())) {
                placeName = "/" + comment.getCaseBean().getSpaceName();
            }
            // As in the other info lines, the count segment is always appended because getCounts()
            // + "" is never empty.
            if (!TextUtils.isEmpty(comment.getCaseBean().getCounts() + "")) {
                num = "/" + comment.getCaseBean().getCounts() + "图";
            }

            holder.caseType.setText(areaStr + styleStr + placeName + num);
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // y is the comment text's top plus its measured height, which is its
                        // bottom edge in parent coordinates, read at tap time. For example, top 40
                        // and height 60 give 100.
                        int y = holder.content.getMeasuredHeight() + holder.content.getTop();
                        String replyNick = "";
                        if (!TextUtils.isEmpty(comment.getNick())) {
                            replyNick = comment.getNick().replace("#(作者)#", "");
                        }
                        // The arguments are the comment id, its author's uid, the nick with the
                        // marker removed, the case id, the adapter position and y.
                        listener.onReply(comment.getId(), comment.getUid(),
                                replyNick, comment.getCaseBean().getId(), position, y);
                    }
                }
            });


            // Tapping the case area forwards only the case id.
            holder.caseBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onJumpToCaseDetail(comment.getCaseBean().getId());
                    }
                }
            });
        } else {
            holder.caseInnerBackground.setVisibility(View.GONE);
            holder.replyButton.setOnClickListener(null);
            holder.caseBackground.setOnClickListener(null);
        }
    }

    /**
     * Callbacks for the row's two actions. onReply receives the values built in the reply button
     * handler.
     */
    public interface OnCommentActionListener {
        void onReply(int fid, int tid, String tTitle, int sid, int position, int y);
        void onJumpToCaseDetail(int id);
    }

    /**
     * Caches every view of a comment row. caseBackground is the tappable outer area, and
     * caseInnerBackground is the case card whose visibility follows the case bean.
     */
    class MyCommentHolder extends RecyclerViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView time;
        public TextView replyButton;
        public TextView content;
        public TextView replyContent;

        public ImageView caseImage;
        public TextView caseName;
        public TextView caseType;
        public View caseBackground;
        public View caseInnerBackground;

        public MyCommentHolder(View itemView) {
            super(itemView);

            avatar = findView(R.id.id_case_comment_post);
            name = findView(R.id.id_comment_name);
            time = findView(R.id.id_comment_time);
            replyButton = findView(R.id.id_case_comment_replay);
            content = findView(R.id.id_comment_content);
            replyContent = findView(R.id.id_replay_content);
            caseImage = findView(R.id.id_my_comment_case_post);
            caseName = findView(R.id.id_my_comment_case_name);
            caseType = findView(R.id.id_my_comment_case_type);
            caseBackground = findView(R.id.id_my_comment_case_bg);
            caseInnerBackground = findView(R.id.id_my_comment_case_inner_bg);
        }
    }
}
