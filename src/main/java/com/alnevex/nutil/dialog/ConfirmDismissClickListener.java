/*
 * Closes the confirm dialog from its dialog_cancel_layout view by cancelling it, without calling
 * the caller's listener, so neither onClickOK nor onClickCanl fires.
 */
package com.alnevex.nutil.dialog;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmDismissClickListener implements View.OnClickListener{
	final ConfirmDialogCallBack2 owner;
	private final AlertDialog dialog;
	
	ConfirmDismissClickListener(ConfirmDialogCallBack2 dcb,AlertDialog dialog){
		this.owner = dcb;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.cancel();
	}
}
