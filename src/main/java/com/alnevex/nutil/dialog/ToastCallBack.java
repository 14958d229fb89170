/*
 * Shows a short toast through the manager's shared Toast: the Toast is created on first use and
 * afterwards only gets new text, so repeated messages update one toast instead of stacking.
 */
package com.alnevex.nutil.dialog;

import android.widget.Toast;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BindHandlerCallBack;

/**
 * Description: Toast提示框 <br/> 
 */
final class ToastCallBack extends BindHandlerCallBack {

	final GciDialogManager manager ;
	private final String message ;
	/** 
	 * <br>描述：Handler的构造函数
	 * @param manager
	 * @param message 
	 */
	ToastCallBack( GciDialogManager manager, String message ) {
		this.manager = manager ;
		this.message = message ;
	}

	@Override
	public void callBack( BaseActivity baseActivity ) {
		//显示短时间消息
		if ( this.manager.toast == null ) {
			// The activity passed on first use becomes the toast's context; later messages reuse
			// this toast.
			this.manager.toast = Toast.makeText( baseActivity, this.message, Toast.LENGTH_SHORT );
		} else {
			this.manager.toast.setText( this.message );
		}
		this.manager.toast.show();
	}

}
