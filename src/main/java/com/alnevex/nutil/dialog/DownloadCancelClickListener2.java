/*
 * Click listener for the download dialog's cancel button, which DownloadDialogCallBack2 creates
 * with itself as owner. It forwards each press to the optional OnMessageBoxClickListener and does
 * nothing when that listener is null.
 */
package com.alnevex.nutil.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import com.alnevex.nutil.base.callbackinterface.OnMessageBoxClickListener;

/**
 * Description: 下载对话框底部取消按钮监听 <br/>
 */
final class DownloadCancelClickListener2 implements OnClickListener {
	
	final DownloadDialogCallBack2 owner ;
	private final OnMessageBoxClickListener listener ;
	
	/** 
	 * <br>描述：构造函数
	 * @param owner
	 * @param listener
	 */
	DownloadCancelClickListener2( DownloadDialogCallBack2 owner
			, OnMessageBoxClickListener listener ) {
		this.owner = owner;
		this.listener = listener ;
	}
	
	@Override
	public void onClick( View v ) {
		// Reports the cancel press as onClickOK. The dialog stays open unless the listener closes
		// it.
		if( this.listener != null ){
			this.listener.onClickOK();
		}
	}

}
