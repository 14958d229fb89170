/*
 * Handles the close area of the confirm dialog: a click only cancels the dialog and calls no
 * listener method, unlike the left and right buttons.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Description: 对话框关闭按钮的监听事件 <br/>
 */
final class ConfirmCloseClickListener implements OnClickListener {
	
	final ConfirmDialogCallBack owner ;
	private final AlertDialog dialog ;
	
	/** 
	 * <br>描述：构造函数
	 * @param owner
	 * @param dialog
	 */
	ConfirmCloseClickListener( ConfirmDialogCallBack owner, AlertDialog dialog ) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}

}
