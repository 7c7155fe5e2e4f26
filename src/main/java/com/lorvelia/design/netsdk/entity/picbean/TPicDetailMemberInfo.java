/*
 * The designer who uploaded a picture: uid, nick, face image and fee range as text, all read-only
 * through getters.
 */
package com.lorvelia.design.netsdk.entity.picbean;

/**
 * 效果图详情：上传图片的设计师
 */
public class TPicDetailMemberInfo {
    private int uid;
    private String nick;
    private String facePic;
    private String feeRand;

    public int getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getFacePic() {
        return facePic;
    }

    public String getFeeRand() {
        return feeRand;
    }
}
