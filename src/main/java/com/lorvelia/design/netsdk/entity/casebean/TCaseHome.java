/*
 * Groups the three lists of the case home screen: banners as TCaseBanner, analysis items as
 * TCaseJiexi and cases as TCases. Every list has its own setter, so one list can be replaced
 * without touching the other two.
 */
package com.lorvelia.design.netsdk.entity.casebean;

import java.util.List;

/**
 * 案例首页数据：轮播图、解析列表和案例列表
 */
public class TCaseHome {
    private List<TCaseBanner> banner;
    private List<TCaseJiexi> jiexi;
    private List<TCases> cases;

    public List<TCaseBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<TCaseBanner> banner) {
        this.banner = banner;
    }

    public List<TCaseJiexi> getJiexi() {
        return jiexi;
    }

    public void setJiexi(List<TCaseJiexi> jiexi) {
        this.jiexi = jiexi;
    }

    public List<TCases> getCases() {
        return cases;
    }

    public void setCases(List<TCases> cases) {
        this.cases = cases;
    }
}
