/*
 * Holds the filter option lists: two PicFilter groups and one CaseFilter, each list made of
 * TFilterParameter items. Because CaseFilter extends PicFilter, case filtering offers four lists
 * while picture filtering offers two.
 */
package com.lorvelia.design.netsdk.entity.config;

import java.util.List;

/**
 * 筛选条件配置：效果图家装（空间、风格）和工装（空间）的筛选项，案例的风格、空间、面积和价格
 */
public class TFilterParameterCollection {
    private PicFilter homePicFilter;
    private PicFilter publicPicFilter;
    private CaseFilter caseFilter;

    public PicFilter getHomePicFilter() {
        return homePicFilter;
    }

    public PicFilter getPublicPicFilter() {
        return publicPicFilter;
    }

    public CaseFilter getCaseFilter() {
        return caseFilter;
    }

    /**
     * 一类图片的筛选项
     */
    public static class PicFilter {
        private List<TFilterParameter> spaceType;
        private List<TFilterParameter> style;

        public List<TFilterParameter> getSpaceType() {
            return spaceType;
        }

        public List<TFilterParameter> getStyle() {
            return style;
        }
    }

    /**
     * 案例的筛选项：风格、空间，加上面积和价格
     */
    public static class CaseFilter extends PicFilter {
        private List<TFilterParameter> area;
        private List<TFilterParameter> price;

        public List<TFilterParameter> getArea() {
            return area;
        }

        public List<TFilterParameter> getPrice() {
            return price;
        }
    }
}
