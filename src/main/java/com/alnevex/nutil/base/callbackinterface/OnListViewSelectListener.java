/*
 * Generic callback that receives the selected item together with its position.
 */
package com.alnevex.nutil.base.callbackinterface;

public interface OnListViewSelectListener<T> {
	public void onSelected(T t,int position);
}
