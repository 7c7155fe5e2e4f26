/*
 * Builds one IndexEntry per line of CITIES_BY_LETTER plus an "@" hot-city entry, then sorts them
 * with EntryComparator. EntryAdapter shows each entry as a title over a grid of city names.
 * Tapping a city hands it back through pick as the "city" result and finishes. The entries list is
 * shared between initData, which fills it, and the adapter.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.ui.designer.adapters.EntryComparator;
import com.lorvelia.wireless.designroot.ui.designer.adapters.FilterOptions;
import com.lorvelia.wireless.designroot.ui.designer.adapters.IndexEntry;
import com.lorvelia.wireless.designroot.ui.designer.adapters.SingleChoiceAdapter;
import com.lorvelia.wireless.designroot.utils.ToolUtil;
import com.lorvelia.wireless.designroot.view.TMGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 全部城市，按首字母分组（"@" 热门城市在前）。点选一个城市，以 extra "city" 返回
 */
public class TAllCityListActivity extends TBaseActivity {

    /** 首字母:城市,城市,... */
    static final String[] CITIES_BY_LETTER = {
            "A:安庆,安阳,鞍山", "B:北京,保定,包头,蚌埠,宝鸡", "C:成都,重庆,长沙,长春,常州,沧州",
            "D:大连,东莞,大庆,德阳", "F:福州,佛山,抚顺", "G:广州,贵阳,桂林,赣州",
            "H:杭州,合肥,哈尔滨,海口,呼和浩特,惠州,邯郸", "J:济南,嘉兴,金华,江门,吉林,九江", "K:昆明,开封",
            "L:兰州,洛阳,柳州,临沂,廊坊,拉萨", "M:绵阳,马鞍山", "N:南京,宁波,南昌,南宁,南通",
            "Q:青岛,泉州,秦皇岛", "S:上海,深圳,苏州,沈阳,石家庄,绍兴,汕头", "T:天津,太原,台州,唐山",
            "W:武汉,无锡,温州,乌鲁木齐,潍坊,芜湖", "X:西安,厦门,徐州,西宁,襄阳", "Y:银川,烟台,扬州,宜昌,岳阳",
            "Z:郑州,珠海,中山,镇江,淄博,株洲"};

    /**
     * Filled in initData and read by EntryAdapter.
     */
    private final List<IndexEntry> entries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_city_list);
    }

    @Override
    public void initView() {
        setTitle("选择城市");
        ListView listView = findView(R.id.city_listView);
        listView.setAdapter(new EntryAdapter());
    }

    @Override
    public void initData() {
        for (String line : CITIES_BY_LETTER) {
            // Each line must be one letter, a colon, then comma-separated names. For example,
            // "K:昆明,开封" gives letter and title "K" and items [昆明, 开封].
            entries.add(entry(line.substring(0, 1), line.substring(0, 1), Arrays.asList(line.substring(2).split(","))));
        }
        // subList(1, length) drops FilterOptions.CITIES[0], the no-limit entry, so the 15 options
        // give 14 hot cities.
        entries.add(entry("@", "热门城市", Arrays.asList(FilterOptions.CITIES).subList(1, FilterOptions.CITIES.length)));
        // Sorting runs after the hot-city entry is added, so it is ordered together with the
        // letters.
        Collections.sort(entries, new EntryComparator());
    }

    private static IndexEntry entry(String letter, String title, List<String> items) {
        IndexEntry entry = new IndexEntry();
        entry.setLetter(letter);
        entry.setTitle(title);
        entry.setItems(items);
        return entry;
    }

    /**
     * Returns the chosen name to the caller as "city" and closes the list.
     */
    private void pick(String city) {
        setResult(RESULT_OK, new Intent().putExtra("city", city));
        finish();
    }

    class EntryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final IndexEntry entry = entries.get(position);
            // Inflates a new row on every call; convertView is not reused.
            View view = ToolUtil.inflate(R.layout.item_city_index);
            ((TextView) view.findViewById(R.id.tv_letter)).setText(entry.getTitle());
            TMGridView gridView = view.findViewById(R.id.gv_city);
            gridView.setAdapter(new SingleChoiceAdapter(entry.items));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the grid's own, so it indexes the tapped entry's items.
                    pick(entry.items.get(position));
                }
            });
            return view;
        }
    }
}
