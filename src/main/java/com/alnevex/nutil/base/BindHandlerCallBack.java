/*
 * Work passed to BaseActivity.sendBindMessageCallBack. callBackError does nothing unless a
 * subclass overrides it.
 */
package com.alnevex.nutil.base;

public abstract class BindHandlerCallBack {
	public abstract void  callBack(BaseActivity activty);
	public void callBackError(BaseActivity activty,String error,Exception e){};
}
