/*
 * caseId is a String, while case ids in the other types here are int, so it must be parsed before
 * it is compared with TCases.getId().
 */
package com.lorvelia.design.netsdk.entity.designerbean;

/**
 * 设计师列表中的案例封面：图片地址和所属案例 id
 */
public class TDesignerCaseImage {
    private String realPath;
    private String caseId;

    public String getRealPath() {
        return realPath;
    }

    public String getCaseId() {
        return caseId;
    }
}
