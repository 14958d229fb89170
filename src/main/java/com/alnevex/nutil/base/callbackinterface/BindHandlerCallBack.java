/*
 * Callback that receives a BaseActivity instance through its single callBack method.
 */
package com.alnevex.nutil.base.callbackinterface;

import com.alnevex.nutil.base.BaseActivity;

public interface BindHandlerCallBack {
	public void callBack(BaseActivity preActivity);
}
