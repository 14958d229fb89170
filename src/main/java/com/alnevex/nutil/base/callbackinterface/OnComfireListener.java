/*
 * Callback pair for confirm and cancel clicks, both of which implementers must supply.
 */
package com.alnevex.nutil.base.callbackinterface;

public interface OnComfireListener {
	 public void onClickOK();
	 public void onClickCanl();
}
