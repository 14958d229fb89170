package com.alnevex.nutil.base;

import com.alnevex.nutil.base.callbackinterface.OnActivityResultListener;

/**
 * An OnActivityResultListener matches when its response code equals the Integer condition; other
 * element or condition types throw ClassCastException.
 */
final class ResultListenerList extends BaseMyList {

				final BaseActivity activty;

				ResultListenerList(BaseActivity baseActivty) {
						
						this.activty = baseActivty;
				}

				@Override
				protected boolean isSuccess(Object t, Object condition) {
						OnActivityResultListener listener=(OnActivityResultListener) t;
						Integer responseCode=(Integer) condition;
						if(listener.getResponseCode()==responseCode.intValue())return true;
						return false;
				}
}
