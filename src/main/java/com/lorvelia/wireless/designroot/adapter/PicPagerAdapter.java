/*
 * Supplies one PicDetailFragment per page of a picture viewer. type chooses which of the three
 * lists gives the page count and each page's id. Fragments are recorded by position when created
 * and dropped when the pager destroys them, so getFragment only reaches pages that are currently
 * alive.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lorvelia.design.netsdk.entity.casebean.TDetailItem;
import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.wireless.designroot.ui.pic.PicDetailFragment;
import com.lorvelia.wireless.designroot.ui.pic.TPicDContentFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片详情Adapter
 */
public class PicPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Maps a position to its current fragment. getItem adds entries and destroyItem removes them.
     */
    private Map<Integer, PicDetailFragment> fragments;

    private List<TPicData> picList;
    private List<TDetailItem> detailList;
    private List<TPicData> otherPicList;
    /**
     * 0, 1 and 2 select picList, detailList or otherPicList. Any other value leaves count at its
     * previous value and no id in the fragment arguments.
     */
    private int type;
    /**
     * The last computed page count. It is kept between calls.
     */
    private int count;
    private TPicDContentFragment.CollectCallback callback;


    public PicPagerAdapter(FragmentManager fm, int type, List<TPicData> picList, List<TDetailItem> detailList, List<TPicData> otherPicList, TPicDContentFragment.CollectCallback callback) {
        super(fm);
        this.picList = picList;
        this.detailList = detailList;
        this.otherPicList = otherPicList;
        this.type = type;
        fragments = new HashMap<>();
        this.callback = callback;
    }

    @Override
    public Fragment getItem(int i) {
        // Builds a new fragment on every call. The pager calls this only when it has no saved
        // fragment for the position.
        PicDetailFragment picFragment = new PicDetailFragment();

        Bundle args = new Bundle();
        switch (type) {
            case 0:
                args.putInt("id", picList.get(i).getId());
                break;
            case 1:
                args.putInt("id", detailList.get(i).getId());
                break;
            case 2:
                args.putInt("id", otherPicList.get(i).getId());
                break;
        }

        picFragment.setArguments(args);
        picFragment.setCollectListener(callback);

        // Replaces any earlier entry for the same position.
        fragments.put(i, picFragment);

        return picFragment;
    }

    @Override
    public int getCount() {
        switch (type) {
            case 0:
                count = picList.size();
                break;
            case 1:
                count = detailList.size();
                break;
            case 2:
                count = otherPicList.size();
                break;
        }

        return count;
    }

    /**
     * 清理掉左右保留的fragment
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing the map entry after the state adapter destroys the page keeps only live
        // fragments in the map.
        removeFragment(position);
    }

    public PicDetailFragment getFragment(int index) {
        // Returns null for a position that has no live fragment.
        return fragments.get(index);
    }

    public void removeFragment(int index) {
        // The int is boxed to an Integer key, since Map.remove takes a key, not an index.
        fragments.remove(index);
    }

}
