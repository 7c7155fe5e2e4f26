/*
 * Process-wide holder of the list stores used by picture screens. Each getter creates its store on
 * first access and then returns that same object, so all callers of one getter share a single
 * store and its list. Stores live as long as the holder, and nothing here clears or drops them.
 */
package com.lorvelia.wireless.designroot.ui.pic.store;

import com.lorvelia.design.netsdk.entity.casebean.TDetailItem;
import com.lorvelia.design.netsdk.entity.picbean.TPicData;

public class PicDataStore {
    /**
     * Public and assignable, so code can replace or null the shared holder directly. getInstance
     * makes a new one only when the field is null.
     */
    public static PicDataStore instance;

    /**
     * 单例类
     */
    public static PicDataStore getInstance() {
        // Creates the holder on the first call, without locking, and returns the same object after
        // that.
        if (instance == null) {
            instance = new PicDataStore();
        }
        return instance;
    }

    /**
     * The first four stores are raw types, so their lists accept any element. Callers decide what
     * goes in and must cast what they read back.
     */
    private GroupListStore groupStore;

    public GroupListStore getGroupStore() {
        if (groupStore == null) {
            groupStore = new GroupListStore();
        }
        return groupStore;
    }

    private RecordListStore recordStore;

    public RecordListStore getRecordStore() {
        if (recordStore == null) {
            recordStore = new RecordListStore();
        }
        return recordStore;
    }

    private ListStore itemStore;

    public ListStore getItemStore() {
        if (itemStore == null) {
            itemStore = new ListStore();
        }
        return itemStore;
    }

    private ItemListStore singleItemStore;

    public ItemListStore getSingleItemStore() {
        if (singleItemStore == null) {
            singleItemStore = new ItemListStore();
        }
        return singleItemStore;
    }

    /**
     * picList and otherPicList are separate stores of the same element type, so a write to one
     * never shows in the other.
     */
    private ItemListStore<TPicData> picList;

    public ItemListStore<TPicData> getPicList() {
        if (picList == null) {
            picList = new ItemListStore<>();
        }
        return picList;
    }

    private ItemListStore<TDetailItem> detailList;

    public ItemListStore<TDetailItem> getDetailList() {
        if (detailList == null) {
            detailList = new ItemListStore<>();
        }
        return detailList;
    }

    private ItemListStore<TPicData> otherPicList;

    public ItemListStore<TPicData> getOtherPicList() {
        if (otherPicList == null) {
            otherPicList = new ItemListStore<>();
        }
        return otherPicList;
    }

    private ItemListStore<String> urlList;

    public ItemListStore<String> getUrlList() {
        if (urlList == null) {
            urlList = new ItemListStore<>();
        }
        return urlList;
    }

    private ItemListStore<String> bigPicData;

    /** The one picture URL the big-picture screen shows when browsing the grid or search results. */
    public ItemListStore<String> getBigPicData() {
        if (bigPicData == null) {
            bigPicData = new ItemListStore<>();
        }
        return bigPicData;
    }
}
