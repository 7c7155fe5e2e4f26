/*
 * Holds the logged-in user's profile, coin balance, sign-in flag and unread counters, and is
 * Serializable so a whole instance can be stored or passed along. Setters exist only for what the
 * client may change locally: nick, picture, coins, the sign-in flag and every counter but
 * newOrdRecNum.
 */
package com.lorvelia.design.netsdk.entity.user;

import java.io.Serializable;

/**
 * The logged-in user as the server sends it (user/getuser) and as UserSession keeps it.
 * identity: 0 owner, 1 designer. The new*Num fields are the unread counts shown as badges.
 */
public class TUser implements Serializable {

    /**
     * No setter: uid and identity keep the values received for the life of the instance.
     */
    private int uid;
    private String nick;
    private String facePic;
    private int identity;
    private int rz;
    private int goodlevel;
    private int coin;
    private int isSign;
    /**
     * Each counter is a plain int, and its setter stores any value given, negative included.
     */
    private int newAskNum;
    private int newImgAskNum;
    private int newYuyueNum;
    private int newFansNum;
    private int newMsgNum;
    private int newComNum;
    private int newOrderNum;
    /**
     * Unlike the other counters it has no setter, so it keeps the value it was received with.
     */
    private int newOrdRecNum;

    public int getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getFacePic() {
        return facePic;
    }

    public void setFacePic(String facePic) {
        this.facePic = facePic;
    }

    public int getIdentity() {
        return identity;
    }

    public int getRz() {
        return rz;
    }

    public int getGoodlevel() {
        return goodlevel;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getNewAskNum() {
        return newAskNum;
    }

    public void setNewAskNum(int newAskNum) {
        this.newAskNum = newAskNum;
    }

    public int getNewImgAskNum() {
        return newImgAskNum;
    }

    public void setNewImgAskNum(int newImgAskNum) {
        this.newImgAskNum = newImgAskNum;
    }

    public int getNewYuyueNum() {
        return newYuyueNum;
    }

    public void setNewYuyueNum(int newYuyueNum) {
        this.newYuyueNum = newYuyueNum;
    }

    public int getNewFansNum() {
        return newFansNum;
    }

    public void setNewFansNum(int newFansNum) {
        this.newFansNum = newFansNum;
    }

    public int getNewMsgNum() {
        return newMsgNum;
    }

    public void setNewMsgNum(int newMsgNum) {
        this.newMsgNum = newMsgNum;
    }

    public int getNewComNum() {
        return newComNum;
    }

    public void setNewComNum(int newComNum) {
        this.newComNum = newComNum;
    }

    public int getNewOrderNum() {
        return newOrderNum;
    }

    public void setNewOrderNum(int newOrderNum) {
        this.newOrderNum = newOrderNum;
    }

    public int getNewOrdRecNum() {
        return newOrdRecNum;
    }

    @Override
    public String toString() {
        // Prints only uid, nick, identity and coin; the picture and counters are left out, and a
        // null nick prints as null.
        return "TUser{uid=" + uid + ", nick=" + nick + ", identity=" + identity + ", coin=" + coin + "}";
    }
}
