/*
 * Builds and shows the two-button confirm dialog when its callBack runs, using a custom layout in
 * a window scaled to the display. The left button gets a ConfirmOkClickListener, the right button
 * a ConfirmCancelClickListener and the close area a ConfirmCloseClickListener. All three share the
 * same dialog, and the two buttons also share the listener captured at construction. The finished
 * dialog is added to the activity's message dialog collection.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BindHandlerCallBack;
import com.alnevex.nutil.base.callbackinterface.OnComfireListener;
import com.alnevex.until.R;

/**
 * Description: 对话框 <br/> 
 */
final class ConfirmDialogCallBack extends BindHandlerCallBack {

	final GciDialogManager manager ;
	private final BaseActivity activity ;
	private final String title;
	private final boolean isTextViewLeftMargin ;
	private final String message;
	/**
	 * Captions for the left and right buttons at indexes 0 and 1; when non-null it needs at least
	 * two entries, or the lookups in callBack throw.
	 */
	private final String buttons[];
	private final OnComfireListener listener;
	
	
	/** 
	 * <br>描述：Handler的构造函数
	 * @param activity
	 * @param title
	 * @param isTextViewLeftMargin
	 * @param message
	 * @param buttons
	 * @param listener 
	 */
	ConfirmDialogCallBack( GciDialogManager manager, BaseActivity activity, String title, boolean isTextViewLeftMargin, String message
			, String[] buttons, OnComfireListener listener ) {
		this.manager = manager ;
		this.activity = activity ;
		this.title = title ;
		this.isTextViewLeftMargin = isTextViewLeftMargin ;
		this.message = message ;
		this.buttons = buttons ;
		this.listener = listener ;
	}

	@Override
	public void callBack( BaseActivity baseActivity ) {
		AlertDialog dialog = new AlertDialog.Builder( this.activity ).create();
		// show comes before the window edits because AlertDialog builds its own content when first
		// shown; setting the content view afterwards replaces that content.
		dialog.show();
		// The back key may close the dialog, but touches outside it do not.
		dialog.setCancelable( true );
		dialog.setCanceledOnTouchOutside( false );
		
        Window window = dialog.getWindow();  
        android.view.WindowManager.LayoutParams params = window.getAttributes();  
        Display display = GciDialogManager.getDisplay( this.activity );
        //设置高度
        params.height = (int) ( display.getHeight() * 0.7 );
        //设置宽度
        params.width  = (int) ( display.getWidth() * 0.7 );
        // These final values are the ones applied: on a 1920 by 1080 display the window is 1152
        // pixels high and 972 wide.
        params.height = (int) ( display.getHeight() * 0.6 );
        params.width  = (int) ( display.getWidth() * 0.9 );
        params.alpha = 0.90f;  
        window.setAttributes( params );
        window.setContentView( R.layout.custom_dialog );
        
        //设置标题
        TextView tv_title = ( TextView ) window.findViewById( R.id.dialog_title );
        tv_title.setText( this.title );
        //具体描述、信息
        TextView tv_message =  ( TextView ) window.findViewById( R.id.dialog_message );
        //确定是否靠左边对齐
        if( this.isTextViewLeftMargin ){
        	tv_message.setGravity( Gravity.LEFT );
        }
        tv_message.setText( this.message );
        //左边按钮
        Button btn_left = ( Button ) window.findViewById( R.id.dialog_btn_left );
        // A null array or an empty caption leaves the layout's own button text in place.
        if( this.buttons != null && !"".equals( this.buttons[0] ) ){
        	btn_left.setText( this.buttons[0] );
        }
        //点击事件
        btn_left.setOnClickListener( new ConfirmOkClickListener( ConfirmDialogCallBack.this , dialog, this.listener ) );
        //右边按钮
        Button btn_right =  ( Button ) window.findViewById( R.id.dialog_btn_right );
        if( this.buttons != null && !"".equals( this.buttons[1] ) ){
        	btn_right.setText( this.buttons[1] );
        }
        //点击事件
        btn_right.setOnClickListener( new ConfirmCancelClickListener( ConfirmDialogCallBack.this  ,this.listener, dialog ) );
        //关闭按钮
        RelativeLayout dialog_cancel_layout =  ( RelativeLayout ) window.findViewById( R.id.dialog_cancel_layout );
        dialog_cancel_layout.setOnClickListener( new ConfirmCloseClickListener( ConfirmDialogCallBack.this, dialog ) );
        
        baseActivity.getMessageDialog().add( dialog );
	}
	
	
}
