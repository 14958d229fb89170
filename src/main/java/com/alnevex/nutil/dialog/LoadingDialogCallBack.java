/*
 * Replaces the activity's loading dialog with a new one that shows a message and a running frame
 * animation, then records it with setLoadDialog so the next call can find and dismiss it.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BindHandlerCallBack;
import com.alnevex.until.R;

/**
 * Description: 显示加载进度条对话框 <br/>
 */
final class LoadingDialogCallBack extends BindHandlerCallBack {
	
	final GciDialogManager manager ;
	private final String message ;
	
	/** 
	 * <br>描述：构造函数
	 * @param manager
	 * @param message
	 */
	LoadingDialogCallBack( GciDialogManager manager, String message ) {
		this.manager = manager;
		this.message = message;
	}

	@Override
	public void callBack( BaseActivity baseActivity ) {
		// An older dialog that is still showing is closed first, so it does not stay on screen
		// under the new one.
		if( baseActivity.getLoadDialog() != null && baseActivity.getLoadDialog().isShowing() ){
			baseActivity.getLoadDialog().dismiss();
		}
		AlertDialog loadDialog  = new AlertDialog.Builder( baseActivity ).create();
		loadDialog.setCanceledOnTouchOutside( false );
		// Outside touches are ignored, but the back key can still cancel it, since cancelable is
		// left at its default.
		loadDialog.show();
        Window window = loadDialog.getWindow();  
        android.view.WindowManager.LayoutParams params = window.getAttributes();  
        Display display = GciDialogManager.getDisplay( baseActivity );
        params.height = (int) ( display.getHeight() * 0.6 );
        params.width  = (int) ( display.getWidth()  * 0.7 );
        params.alpha = 0.90f;  
        window.setAttributes( params );  
        window.setContentView( R.layout.loading );
        TextView txt_loading = ( TextView ) window.findViewById( R.id.txt_loading );
        txt_loading.setText( this.message );
        ImageView iv_loading = ( ImageView ) window.findViewById( R.id.iv_loading );
        // The layout must give iv_loading an animation-list background; otherwise this cast throws
        // ClassCastException.
        AnimationDrawable anim = ( AnimationDrawable ) iv_loading.getBackground();
        anim.start();
		baseActivity.setLoadDialog( loadDialog );
	}

}
