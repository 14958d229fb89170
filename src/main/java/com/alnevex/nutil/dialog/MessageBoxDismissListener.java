/*
 * Tells the message box listener through onBoxDimss whenever the dialog it is attached to is
 * dismissed, whether by its OK button or any other route; with no listener it does nothing.
 */
package com.alnevex.nutil.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import com.alnevex.nutil.base.callbackinterface.OnMessageBoxClickListener;

/**
 * Description: MessageBox消失监听 <br/>
 */
final class MessageBoxDismissListener implements OnDismissListener  {

	final MessageBoxCallBack owner ;
	private final OnMessageBoxClickListener listener ;
	/** 
	 * <br>描述：构造函数
	 * @param owner
	 */
	MessageBoxDismissListener( MessageBoxCallBack owner
			, OnMessageBoxClickListener listener ) {
		this.owner = owner;
		this.listener = listener ;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if( this.listener != null ){
			this.listener.onBoxDimss();
		}
	}

}
