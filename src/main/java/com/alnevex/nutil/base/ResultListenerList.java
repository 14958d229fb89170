/*
 * Listener list for BaseActivity in which a listener matches when its getResponseCode equals the
 * given code. A lookup therefore returns the first listener registered for that code.
 */
package com.alnevex.nutil.base;

import com.alnevex.nutil.base.callbackinterface.OnActivityResultListener;

final class ResultListenerList extends BaseMyList<OnActivityResultListener,Integer> {

				final BaseActivity activty;

				ResultListenerList(BaseActivity baseActivty) {
						
						this.activty = baseActivty;
				}

				@Override
				protected boolean isSuccess(OnActivityResultListener listener, Integer responseCode) {
						// The Integer is unboxed here. BaseActivity passes autoboxed ints, so it
						// is not null on those paths.
						if(listener.getResponseCode()==responseCode.intValue())return true;
						return false;
				}
}
