/*
 * Forwards every dismissal of the message box to the caller's onBoxDimss, whatever closed it. With
 * a null listener the dismissal is ignored.
 */
package com.alnevex.nutil.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import com.alnevex.nutil.base.callbackinterface.OnMessageBoxClickListener;

final class MessageBoxDismissListener2 implements OnDismissListener{
	final MessageBoxCallBack2 owner;
	private final OnMessageBoxClickListener listener;
	
	MessageBoxDismissListener2(MessageBoxCallBack2 dcb,OnMessageBoxClickListener listener){
		this.owner = dcb;
		this.listener = listener;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		if(listener != null)
			listener.onBoxDimss();
	}
	
}
