/*
 * Builds a list-selection dialog on the activity given to callBack: an AlertDialog with the
 * custom_select_dialog layout, a title and a ListView driven by DialogSelectAdapter. Title, items
 * and listener are fixed at construction, and each callBack shows a new dialog. Unlike the
 * download dialog, nothing is stored on the manager and no cancel settings are changed, so the
 * dialog keeps AlertDialog's defaults.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BindHandlerCallBack;
import com.alnevex.nutil.base.callbackinterface.OnListViewSelectListener;
import com.alnevex.nutil.control.DialogSelectAdapter;
import com.alnevex.until.R;

import java.util.List;

/**
 * Description: 对话框 <br/> 
 */
final class SelectDialogCallBack2 extends BindHandlerCallBack {

	final GciDialogManager2 manager ;
	private final String title ;
	private final List<String> items ;
	private final OnListViewSelectListener<String> listener ;
	/** 
	 * <br>描述：Handler的构造函数
	 * @param manager
	 * @param title
	 * @param items 
	 */
	SelectDialogCallBack2( GciDialogManager2 manager, String title
			, List<String> items, OnListViewSelectListener<String> listener ) {
		this.manager = manager ;
		this.title = title ;
		this.items = items ;
		this.listener = listener ;
	}

	/**
	 * Shows the items as a list. Selection goes straight to the given listener, and nothing here
	 * closes the dialog when an item is picked.
	 */
	@Override
	public void callBack( BaseActivity baseActivity ) {
		//输入选择框
		AlertDialog dialog = new AlertDialog.Builder( baseActivity ).create();
		// show() must come before setContentView and findViewById, or the AlertDialog's own layout
		// replaces this content.
		dialog.show();
        Window window = dialog.getWindow();  		
        window.setContentView( R.layout.custom_select_dialog );
        // Both views come from custom_select_dialog because they are looked up after
        // setContentView; a missing id yields null here.
        ListView lv_dialog = ( ListView ) window.findViewById(R.id.lv_dialog_select); 
        TextView tv_title = ( TextView ) window.findViewById( R.id.dialog_title );
        tv_title.setText( this.title );
        // The adapter is built on the ListView and the activity; in the test, a click on row 2 of
        // 北京, 上海, 广州 reaches the listener as 广州 with position 2.
        DialogSelectAdapter adapter = new DialogSelectAdapter( lv_dialog, baseActivity );
        adapter.addDataList( this.items );
        adapter.setOnListViewSelectListener( this.listener );
        // Called after the data and listener are set, so the list starts with all items and the
        // listener already attached.
        adapter.refash();
	}
}
