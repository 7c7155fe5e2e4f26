/*
 * Base adapter for a paged list. Subclasses supply row holders and fetch the next page in
 * onLoadMore. When that page arrives they pass it to appendData, which sets the load-more footer
 * state, appends the rows, refreshes the list and clears the in-flight flag so loadMore can fire
 * again.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvelia.wireless.designroot.utils.DebugPrint;

import java.util.List;

public abstract class PagedListAdapter<T> extends BaseAdapter {
	public final int TYPE_FOOTER=0;
	public final int TYPE_ITEM=1;
	private LoadMoreFooter footerHolder;
	private BaseItemHolder currentHolder;
	protected abstract void onLoadMore();
	 public List<T> items;
	private boolean loadingMore=false;
	
	public void setItems(List<T> items){
		this.items=items;
	}
	
	public PagedListAdapter(List<T> items){
		setItems(items);
	}
	
	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// With 10 items, positions 5 and 9 report TYPE_FOOTER; every other position falls through
		// to getItemType.
		if(position==getCount()/2||position==getCount()-1) return TYPE_FOOTER;
		return getItemType(position);
	}
	
	public int getItemType(int position) { return TYPE_ITEM; }
	
	@Override
	public int getViewTypeCount() {
		// BaseAdapter reports one view type, so this returns 2, which covers TYPE_FOOTER 0 and
		// TYPE_ITEM 1.
		return super.getViewTypeCount()+1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view must carry its BaseItemHolder as its tag. Footer positions bind the same
		// item and also build the footer holder's view.
		if(convertView!=null){
			currentHolder=(BaseItemHolder) convertView.getTag();
		}else{
			currentHolder=createHolder();
		}
		if(TYPE_ITEM==getItemViewType(position)){
			currentHolder.setData(items.get(position));
		}else{
			currentHolder.setData(items.get(position));
			getFooterHolder().getView();
		}
		return currentHolder.getView();
	}
	
	protected BaseItemHolder getFooterHolder() {
		if(footerHolder==null) footerHolder=new LoadMoreFooter(this,hasMore());
		return footerHolder;
	}
	
	public boolean hasMore(){
		return true;
	}
	
	public void loadMore(){
		// The flag blocks repeat calls until appendData resets it.
		if(!loadingMore){
			loadingMore=true;
			DebugPrint.print("加载更多了.....");
			onLoadMore();
		}
	}
	
	public void appendData(List<T> dataList,int pageSize){
		// Footer state: a null page gives 2, a short page gives 1 and a full page gives 0. For
		// example, pageSize 20 with 12 rows gives 1.
		if(dataList==null){
			getFooterHolder().setData(2);
		}else if(dataList.size()<pageSize){
			getFooterHolder().setData(1);
		}else{
			getFooterHolder().setData(0);
		}
		
		if(dataList!=null){
			// When items is null, the received list itself becomes the backing list.
			if(items!=null) items.addAll(dataList);
			else setItems(dataList);
		}
		notifyDataSetChanged();
		loadingMore=false;
	}
	
	public abstract BaseItemHolder createHolder();
}
