/*
 * Holds one lazily created shared instance whose getDialog builds a new, empty AlertDialog tied to
 * the given Activity on every call.
 */
package com.alnevex.nutil.comm;

import android.app.Activity;
import android.app.AlertDialog;

public class AlertDialogComm {

	/**
	 * AlertDialogComm的单例实例对象
	 */
	private static AlertDialogComm instance = null;
	
	/**
	 * 获取AlertDialogComm的单例
	 * @return
	 */
	public static AlertDialogComm getInstance(){
		if (instance == null) {
			instance = new AlertDialogComm();
		}
		return instance;
	}
	
	
	/**
	 * Every call creates a new dialog, and nothing is kept per Activity.
	 */
	public AlertDialog getDialog(Activity activity){
		return new AlertDialog.Builder(activity).create();
	}
}
