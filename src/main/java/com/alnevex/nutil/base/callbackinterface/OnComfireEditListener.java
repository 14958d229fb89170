/*
 * Listener for an edit confirmation: onClickOK receives the entered text, and onCanel defaults to
 * doing nothing.
 */
package com.alnevex.nutil.base.callbackinterface;

public abstract class OnComfireEditListener {
	public abstract void onClickOK(String content);

	public void onCanel(){
		
	};
}
