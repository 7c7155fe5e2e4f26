package com.lorvelia.wireless.designroot.ui.pic.store;

/**
 * Process-wide holder of stores, created lazily without locking. Each store is also made on its
 * first get and reused after that, so all callers share the same lists.
 */
public class PicDataStore {
    public static PicDataStore instance;

    /**
     * 单例类
     */
    public static PicDataStore getInstance() {
        if (instance == null) {
            instance = new PicDataStore();
        }
        return instance;
    }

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

    /**
     * Raw type, so element types are not checked here.
     */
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
}
