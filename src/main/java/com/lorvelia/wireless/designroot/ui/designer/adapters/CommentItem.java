/*
 * Renders one designer review. createView inflates the comment layout and caches six views, and
 * bindData fills avatar, nickname, date and comment text from the TDesignerComment. It then picks
 * a label, text colour and icon from the credits value. Only the avatar is reset on each bind; the
 * rating views are written only inside the credits switch.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.designerbean.TDesignerComment;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.ui.designer.BaseItemHolder;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class CommentItem extends BaseItemHolder<TDesignerComment> {

    //头像
    private ImageView headPicView;
    
    //评价等级图标
    private ImageView ratingView;
    
    //用户昵称
    private TextView nickView;
    
    //评论日期
    private TextView timeView;
    
    //评价等级
    private TextView creditsView;
    
    //评论
    private TextView commentView;
    
    @Override
    public View createView() {
        View view = ToolUtil.inflate(R.layout.all_comment);

        headPicView = view.findViewById(R.id.head_pic);

        ratingView = view.findViewById(R.id.img);

        nickView = view.findViewById(R.id.nick);

        timeView = view.findViewById(R.id.createTime);

        creditsView = view.findViewById(R.id.credits);

        commentView = view.findViewById(R.id.comment);
        return view;
    }

    @Override
    public void bindData() {

        TDesignerComment comment = getData();

        // The default portrait goes in before the load, so an empty headphoto or a reused row
        // still shows a neutral face.
        headPicView.setImageResource(R.mipmap.default_portrait);

        if (!TextUtils.isEmpty(comment.headphoto)) {
            CaseItem.loadAvatar(comment.headphoto, headPicView);
        }

        nickView.setText(comment.nick);

        timeView.setText(comment.createTime);

        commentView.setText(comment.comment);

        // Credits 1, 2 and 3 each set their label, text colour and icon together. Any other value
        // touches none of the three, so the row keeps whatever the previous bind left in them.
        switch (comment.credits) {
            case 1:
                creditsView.setText("好评");
                // These colours are full ARGB ints with alpha 0xff, so setTextColor draws them
                // fully opaque.
                creditsView.setTextColor(0xffdf3031);
                ratingView.setBackgroundResource(R.mipmap.ico_find_praise);
                break;
            case 2:
                creditsView.setText("中评");
                creditsView.setTextColor(0xffffc015);
                ratingView.setBackgroundResource(R.mipmap.ico_find_assessment);
                break;
            case 3:
                creditsView.setText("差评");
                creditsView.setTextColor(0xff666666);
                ratingView.setBackgroundResource(R.mipmap.ico_find_badreview);
                break;
        }
    }
}
