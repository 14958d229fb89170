package com.alnevex.nutil.dialog;

import android.app.Dialog;

import com.alnevex.nutil.base.callbackinterface.OnListViewSelectListener;

final class DialogSelectListener implements OnListViewSelectListener {
	final SelectDialogCallBackV2 owner;
	private final Dialog dialog;
	private final OnListViewSelectListener listener;
	
	DialogSelectListener(SelectDialogCallBackV2 owner, Dialog dialog, 
			OnListViewSelectListener listener) {
		this.owner = owner;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public final void onSelected(Object item, int position) {
		// The item must be a String; any other type throws here, before the dialog is cancelled.
		String str = (String) item;
		dialog.cancel();
		if (listener != null)
			listener.onSelected(str, position);
	}
}
