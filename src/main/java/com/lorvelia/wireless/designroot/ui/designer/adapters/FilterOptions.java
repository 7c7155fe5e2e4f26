/*
 * Holds the fixed option lists for the designer filters as public string arrays. Array positions
 * carry meaning, so reordering changes what each choice stands for.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

/**
 * 设计师列表的筛选项：城市（第 0 项为不限）、擅长空间、省份、排序（下标即 orderBy）
 */
public class FilterOptions {

    /**
     * Index 0 is the no-limit entry. TAllCityListActivity uses entries from index 1 as its hot
     * cities.
     */
    public static final String[] CITIES = {"全国", "北京", "上海", "广州", "深圳", "杭州", "南京",
            "苏州", "成都", "重庆", "武汉", "西安", "天津", "长沙", "青岛"};

    public static final String[] SPACES = {"全部", "客厅", "卧室", "餐厅", "厨房", "卫生间", "书房",
            "儿童房", "阳台"};

    public static final String[] PROVINCES = {"北京", "上海", "天津", "重庆", "河北", "山西", "辽宁",
            "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南",
            "广东", "广西", "海南", "四川", "贵州", "云南", "陕西", "甘肃", "青海", "内蒙古", "宁夏",
            "新疆", "西藏", "香港", "澳门", "台湾"};

    /**
     * Reordering changes which orderBy value each label sends.
     */
    public static final String[] SORT_OPTIONS = {"默认排序", "好评优先", "案例最多"};
}
