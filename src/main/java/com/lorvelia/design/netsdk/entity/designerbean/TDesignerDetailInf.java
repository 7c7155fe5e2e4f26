/*
 * Header data of a designer page in public fields: uid, face image, nick, location, fee text,
 * several int counters, space tags as a single String and a link in sjsUrl.
 */
package com.lorvelia.design.netsdk.entity.designerbean;

/**
 * 设计师主页头部的详细信息
 */
public class TDesignerDetailInf {
    public int uid;
    public String facePic;
    public String nick;
    public String shen;
    public String city;
    public String feeRand;
    public int yuyueNum;
    public int qiandanNum;
    public int appraiseNum;
    public int goodlevel;
    public int rz;
    public String spaceTags;
    public String sjsUrl;
}
