/*
 * Dismiss listener that DownloadDialogCallBack2 puts on the download dialog. Together with
 * DownloadCancelClickListener2 it gives the same OnMessageBoxClickListener both events: onClickOK
 * for a cancel press and onBoxDimss for the close, which in the test arrive in that order.
 */
package com.alnevex.nutil.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import com.alnevex.nutil.base.callbackinterface.OnMessageBoxClickListener;

/**
 * Description: 下载对话框消失时监听 <br/>
 */
final class DownloadDismissListener2 implements OnDismissListener {
	
	final DownloadDialogCallBack2 owner ;
	private final OnMessageBoxClickListener listener ;
	
	/** 
	 * <br>描述：构造函数
	 * @param owner
	 * @param listener
	 */
	DownloadDismissListener2( DownloadDialogCallBack2 owner
			, OnMessageBoxClickListener listener ) {
		this.owner = owner;
		this.listener = listener ;
	}
	
	@Override
	public void onDismiss( DialogInterface dialog ) {
		// Fires on every dismissal of the download dialog, whatever caused it. With no listener it
		// does nothing.
		if( this.listener != null ){
			this.listener.onBoxDimss();
		}
	}

}
