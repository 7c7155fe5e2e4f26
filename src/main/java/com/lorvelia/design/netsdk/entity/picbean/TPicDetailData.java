/*
 * Full data for one picture detail: name, description, image and share links, the collection count
 * and state, the uploader as TPicDetailMemberInfo, the collections that hold it as
 * TPicDetailColList, and its case as TPicCaseData.
 */
package com.lorvelia.design.netsdk.entity.picbean;

import java.util.List;

/**
 * 效果图详情
 */
public class TPicDetailData {
    private int id;
    private String name;
    private String comment;
    private String imgUrl;
    private String shareUrl;
    private int colNum;
    private boolean isCol;
    private TPicDetailMemberInfo memberInfo;
    private List<TPicDetailColList> colList;
    private TPicCaseData caseData;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getColNum() {
        return colNum;
    }

    /**
     * colNum is the only field with a setter, so the count can be raised or lowered in place while
     * isCol keeps its received value.
     */
    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    public boolean isCol() {
        return isCol;
    }

    public TPicDetailMemberInfo getMemberInfo() {
        return memberInfo;
    }

    public List<TPicDetailColList> getColList() {
        return colList;
    }

    public TPicCaseData getCaseData() {
        return caseData;
    }
}
