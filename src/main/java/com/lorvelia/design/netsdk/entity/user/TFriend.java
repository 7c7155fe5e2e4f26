/*
 * One user in a follow or fan list. uid is a String, unlike the int uid in most other types here,
 * so it can be passed on without conversion. The other fields are read-only.
 */
package com.lorvelia.design.netsdk.entity.user;

/**
 * 关注或粉丝列表中的一个用户
 */
public class TFriend {
    // 作为 extra "uid" 交给资料页，资料页按 String 读
    private String uid;
    // 0 业主，1 设计师
    private int identity;
    private String nick;
    private String facePic;
    // 省份
    private String shen;
    private String city;

    public String getUid() {
        return uid;
    }

    public int getIdentity() {
        return identity;
    }

    public String getNick() {
        return nick;
    }

    public String getFacePic() {
        return facePic;
    }

    public String getShen() {
        return shen;
    }

    public String getCity() {
        return city;
    }
}
