/*
 * Generic ListView adapter over a BaseMyList whose lookups use the subclass's setListItemWhere
 * rule. The constructor attaches the adapter to the given ListView. Changes made through the add
 * and remove methods are not redrawn until clear or refash calls notifyDataSetChanged. Rows come
 * from getListView, and refash also installs the click listener that reports taps to
 * selectPostion.
 */
package com.alnevex.nutil.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public abstract class BaseGciAdapter<T,F> extends BaseAdapter{
	BaseMyList<T,F> data=new AdapterItemList<T,F>(this);
	private Context context=null;
	ListView listView=null;
	
	/**
	 * 判定list里面的Item是否为目标对象
	 */
	public abstract boolean setListItemWhere(T t ,F condition);
	
	public BaseGciAdapter(ListView listv,Context cont){
		this.context=cont;
		this.listView=listv;
		listView.setAdapter(this);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public void removeDataItem(int postion){
		try{
			// An out-of-range position is ignored, because the exception from remove is swallowed.
			data.remove(postion);}catch(Exception e){}
	}
	
	public <Y> Y  getSumData(BaseMyList.ListSumReturn<T, Y> retr){
		return data.getSum(retr);
	}
	
	/**
	 * Removes the first item that matches the condition. When F is Integer, a call with a plain
	 * int still resolves to the positional overload above, because it needs no boxing.
	 */
	public void removeDataItem(F postion){
		try{data.removeOrder(postion);}catch(Exception e){}
	}
	
	public T  selectOrDefault(F con){
		return data.selectOrDefaut(con);
	}
	
	public List<T> getData(){
		// Returns the live list rather than a copy, so edits through it change the adapter's data
		// directly.
		return data;
	}
	
	public void addDatatItem(T item){
		data.add(item);
	}
	
	public void addDataList(List<T> item){
		data.addAll(item);
	}

	public void clear() {
		data.clear();
		this.notifyDataSetChanged();
	}
	
	public void refash(){
		this.notifyDataSetChanged();
		// Each call replaces the previous click listener. A click passes the item at the tapped
		// position together with that position.
		listView
		.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				selectPostion(data.get(position),position);
			}

		
		});	
		
		
		
	}

	@Override
	public Object getItem(int position) {
		Object ob=null;
		// An out-of-range position yields null instead of an exception.
		try{ob=data.get(position);}catch(Exception e){}
		return ob;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Unlike getItem, this reads data directly, so the position must be valid.
		return getListView(position,convertView,parent,context,data.get(position));
	}	
		
	protected abstract void selectPostion(T tiem , int idx);	
	
	
	
	public abstract View getListView(int position, View convertView, ViewGroup parent, Context context,T tiem);
}
