/*
 * Confirmation callback for BaseActivity.ExitSystem. OK finishes every activity tracked by
 * GciActivityManager and immediately kills the current process, so onDestroy calls still pending
 * from those finish requests may not run. Cancel does nothing.
 */
package com.alnevex.nutil.base;

import com.alnevex.nutil.activity.GciActivityManager;
import com.alnevex.nutil.base.callbackinterface.OnComfireListener;

final class ExitConfirmListener implements OnComfireListener {


				final BaseActivity activty;

				@Override
				public final void onClickOK() {
						GciActivityManager.getInstance().finishAll(null);
						android.os.Process.killProcess(android.os.Process.myPid());
				}

				ExitConfirmListener(BaseActivity activty) {
						this.activty = activty;
				}

				@Override
				public final void onClickCanl() {
						
				}	
	}
