package com.lorvelia.design.netsdk.entity.config;

import java.util.List;

/**
 * 筛选条件配置：效果图家装（空间、风格）和工装（空间）的筛选项
 */
public class TFilterParameterCollection {
    private PicFilter homePicFilter;
    private PicFilter publicPicFilter;

    public PicFilter getHomePicFilter() {
        return homePicFilter;
    }

    public PicFilter getPublicPicFilter() {
        return publicPicFilter;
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
}
