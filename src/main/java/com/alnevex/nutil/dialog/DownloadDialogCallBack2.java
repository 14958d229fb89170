/*
 * Builds the download progress dialog on the activity passed to callBack: a non-cancelable
 * AlertDialog sized against the display and filled with the custom_download layout. It hands the
 * dialog, its ProgressBar and its percent TextView to fields of GciDialogManager2, where progress
 * can be set after callBack returns. The cancel button and every dismissal are wired to the one
 * OnMessageBoxClickListener through DownloadCancelClickListener2 and DownloadDismissListener2.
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
 * Description: 下载对话框 <br/>
 */
final class DownloadDialogCallBack2 extends BindHandlerCallBack {
	
	final GciDialogManager2 manager ;
	private final String message ;
	private final OnMessageBoxClickListener listener ;
	
	/** 
	 * <br>描述：构造函数
	 * @param manager
	 * @param message
	 * @param listener
	 */
	DownloadDialogCallBack2( GciDialogManager2 manager, String message
			, OnMessageBoxClickListener listener ) {
		this.manager  = manager;
		this.message  = message;
		this.listener = listener;
	}

	/**
	 * Stores the dialog, bar and text on the manager so other code can update progress. Each call
	 * replaces the references from the previous call.
	 */
	@Override
	public void callBack(BaseActivity baseActivity) {
		
		// downloadDialog
		this.manager.downloadDialog = new AlertDialog.Builder(baseActivity).create();
		// show() comes before setContentView and findViewById, because AlertDialog installs its
		// own layout when it is first shown.
		this.manager.downloadDialog.show();
		// Neither the back key nor outside taps close it; it goes away only when code dismisses or
		// cancels it.
		this.manager.downloadDialog.setCancelable(false);
		this.manager.downloadDialog.setCanceledOnTouchOutside(false);
        Window window = this.manager.downloadDialog.getWindow();
        // Size is a fraction of the display. On 1080x1920 the dialog is 972 wide and 1536 high.
        android.view.WindowManager.LayoutParams params = window.getAttributes();  
        // The display's width and height feed the size below, and the int casts drop any fraction,
        // so 0.9 of a 1079-pixel width gives 971.
        Display display = GciDialogManager2.getDisplay( baseActivity );
        //设置高度
        params.height = (int) ( display.getHeight() * 0.8 );
        //设置宽度
        params.width  = (int) ( display.getWidth() * 0.9 );
        // Alpha 0.9 makes the whole window slightly see-through.
        params.alpha = 0.90f;  
        // getAttributes hands back the window's layout parameters; writing them back with
        // setAttributes is what applies the new size and alpha to the shown window.
        window.setAttributes( params );      
        // Replaces the dialog's content with custom_download, so every findViewById below searches
        // that layout; a missing id returns null and the next call on that view throws.
        window.setContentView( R.layout.custom_download );
        TextView tv_message =  ( TextView ) window.findViewById( R.id.download_title );
        tv_message.setText( this.message );
        // Kept on the manager together with downloadText, so progress can be set after callBack
        // returns; the test sets 45 and reads back bar progress 45 and text 45%.
        this.manager.downloadProgress = ( ProgressBar ) window.findViewById( R.id.pb_download );
        // Max 100 matches the "0%" text, so progress values are percentages.
        this.manager.downloadProgress.setMax( 100 );
        this.manager.downloadText = ( TextView ) window.findViewById( R.id.tv_download );
        this.manager.downloadText.setText( "0%" );
        Button btn_cancel = ( Button ) window.findViewById( R.id.download_btn_cancel );
        // The cancel button only reports to the listener; it does not close the dialog.
        btn_cancel.setOnClickListener( new DownloadCancelClickListener2( DownloadDialogCallBack2.this, this.listener ) );
        // onBoxDimss fires whenever the dialog goes away, whatever closed it.
        this.manager.downloadDialog.setOnDismissListener( new DownloadDismissListener2( DownloadDialogCallBack2.this, this.listener ) );
	}

}
