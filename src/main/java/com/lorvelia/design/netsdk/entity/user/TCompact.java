/*
 * One contract row: id, code, type name, start and effect dates, amount as a String, status and
 * signed as ints, and a PDF address. status and signed are separate fields, so read signed to
 * learn the signing state.
 */
package com.lorvelia.design.netsdk.entity.user;

/**
 * 合同列表中的一份合同
 */
public class TCompact {
    private int id;
    // 合同编号
    private String code;
    // 合同类型名称，如“设计”
    private String type;
    private String startDate;
    // 生效日期，未生效时为空
    private String effectDate;
    private String money;
    private int status;
    // 1 已签署
    private int signed;
    // 合同文件（PDF）地址，只在合同详情里有
    private String pdfUrl;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEffectDate() {
        return effectDate;
    }

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public int getSigned() {
        return signed;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }
}
