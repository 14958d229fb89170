/*
 * Turns a string-list selection into a dialog close. onSelected cancels the owning dialog and then
 * forwards the chosen item and its position to the caller's listener. With a null listener it only
 * closes the dialog.
 */
package com.alnevex.nutil.dialog;

import android.app.Dialog;

import com.alnevex.nutil.base.callbackinterface.OnListViewSelectListener;

final class DialogSelectListener implements OnListViewSelectListener<String> {
	final SelectDialogCallBack owner;
	private final Dialog dialog;
	private final OnListViewSelectListener<String> listener;
	
	DialogSelectListener(SelectDialogCallBack owner, Dialog dialog, 
			OnListViewSelectListener<String> listener) {
		this.owner = owner;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public final void onSelected(String item, int position) {
		dialog.cancel();
		if (listener != null)
			listener.onSelected(item, position);
	}
}
