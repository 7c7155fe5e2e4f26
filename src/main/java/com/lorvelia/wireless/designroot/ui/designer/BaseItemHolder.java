/*
 * Base for list rows that build and own their own view. Each constructor gets the two image
 * loaders from the ServiceLocator, builds the row by calling the subclass's createView, and stores
 * itself as that view's tag, so a click handler can get from a view back to its holder. setData
 * stores the item and then calls bindData right away, so a subclass reads the item through getData
 * inside bindData.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.app.Activity;
import android.view.View;

import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.imgloader.TIImageLoader;
import com.lorvelia.wireless.designroot.imgloader.glide.GlideImageLoader;

/**
 * 列表项基类
 * @param <T> 需要绑定的数据类型
 */
public abstract class BaseItemHolder<T> {

    public boolean enabled = false;
    public int itemIndex = -1;
    public TIImageLoader imageLoader;
    public GlideImageLoader glideLoader;
    public Activity activity;

    private T data;
    private View itemView;

    public BaseItemHolder() {
        this.imageLoader = ServiceLocator.getInstance().getImageLoader();
        this.glideLoader = ServiceLocator.getInstance().getGlideImageLoader();
        // createView runs inside this superclass constructor, before any subclass field
        // initializer or constructor body. A field that a subclass assigns in createView must
        // therefore have no initializer, or that initializer would overwrite the value afterwards.
        itemView = createView();
        itemView.setTag(this);
    }

    public BaseItemHolder(Activity activity) {
        this.activity = activity;
        this.imageLoader = ServiceLocator.getInstance().getImageLoader();
        this.glideLoader = ServiceLocator.getInstance().getGlideImageLoader();
        itemView = createView();
        itemView.setTag(this);
    }

    public BaseItemHolder(Activity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
        this.imageLoader = ServiceLocator.getInstance().getImageLoader();
        this.glideLoader = ServiceLocator.getInstance().getGlideImageLoader();
        itemView = createView();
        itemView.setTag(this);
    }

    /**
     * 创建列表项视图
     * @return  返回列表项视图
     */
    public abstract View createView();



    /**
     * 设置绑定的数据，并绑定
     * @param data 列表项数据
     */
    public void setData(T data) {
        this.data = data;
        bindData();
    }

    /**
     * 获取设置好的数据
     * @return 列表项数据
     */
    public T getData() {
        return data;
    }

    /**
     * 绑定数据
     */
    public abstract void bindData();

    /**
     * 获得项视图
     * @return 列表项视图
     */
    public View getView() {
        return itemView;
    }

}
