/*
 * Creates and shows a non-cancellable download dialog and stores the dialog, its progress bar and
 * its percentage label on the manager's fields so they can be reached after callBack returns. The
 * bar's maximum is set to 100 and the label starts at 0%. Its cancel button leads to
 * DownloadCancelClickListener and any dismissal leads to DownloadDismissListener, both holding the
 * same listener.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.Display;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BindHandlerCallBack;
import com.alnevex.nutil.base.callbackinterface.OnMessageBoxClickListener;
import com.alnevex.until.R;

/**
 * Description: 下载对话框，只有取消按钮 <br/>
 */
final class DownloadDialogCallBack extends BindHandlerCallBack {
	
	final GciDialogManager manager ;
	private final String title ;
	private final OnMessageBoxClickListener listener ;
	
	/** 
	 * <br>描述：构造函数
	 * @param manager
	 * @param title
	 * @param listener
	 */
	DownloadDialogCallBack( GciDialogManager manager, String title
			, OnMessageBoxClickListener listener ) {
		this.manager  = manager;
		this.title  = title;
		this.listener = listener;
	}

	@Override
	public void callBack(BaseActivity baseActivity) {
		
		// downloadDialog
		this.manager.downloadDialog = new AlertDialog.Builder(baseActivity).create();
		this.manager.downloadDialog.show();
		// Neither the back key nor an outside touch closes it, so closing depends on a dismiss
		// call in code.
		this.manager.downloadDialog.setCancelable(false);
		this.manager.downloadDialog.setCanceledOnTouchOutside(false);
        Window window = this.manager.downloadDialog.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();  
        Display display = GciDialogManager.getDisplay( baseActivity );
        //设置高度
        params.height = (int) ( display.getHeight() * 0.8 );
        //设置宽度
        params.width  = (int) ( display.getWidth() * 0.9 );
        params.alpha = 0.90f;  
        // On a 1920 by 1080 display this gives a window 1536 pixels high and 972 wide.
        window.setAttributes( params );      
        window.setContentView( R.layout.custom_download );
        TextView tv_message =  ( TextView ) window.findViewById( R.id.download_title );
        tv_message.setText( this.title );
        this.manager.downloadProgress = ( ProgressBar ) window.findViewById( R.id.pb_download );
        this.manager.downloadProgress.setMax( 100 );
        this.manager.downloadText = ( TextView ) window.findViewById( R.id.tv_download );
        this.manager.downloadText.setText( "0%" );
        Button btn_cancel = ( Button ) window.findViewById( R.id.download_btn_cancel );
        btn_cancel.setOnClickListener( new DownloadCancelClickListener( DownloadDialogCallBack.this, this.listener ) );
        this.manager.downloadDialog.setOnDismissListener( new DownloadDismissListener( DownloadDialogCallBack.this, this.listener ) );
	}

}
