/*
 * Handles the right-hand button of the confirm dialog built by ConfirmDialogCallBack: it tells the
 * caller's listener about the cancel choice, then cancels the dialog.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.alnevex.nutil.base.callbackinterface.OnComfireListener;

/**
 * Description: 对话框取消按钮的监听事件 <br/>
 */
final class ConfirmCancelClickListener implements OnClickListener {
	
	final ConfirmDialogCallBack owner ;
	private final OnComfireListener listener ;
	private final AlertDialog   dialog ;
	
	/** 
	 * <br>描述：构造函数
	 * @param owner
	 * @param listener
	 * @param dialog
	 */
	ConfirmCancelClickListener( ConfirmDialogCallBack owner, OnComfireListener listener, AlertDialog dialog  ) {
		this.owner = owner;
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The listener is optional; with a null listener the dialog still closes.
		if( this.listener != null ){
			this.listener.onClickCanl();
		}
		// The listener runs first, so the dialog is still open while onClickCanl executes; the OK
		// button does the reverse.
		this.dialog.cancel();
	}

}
