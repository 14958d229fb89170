/*
 * Message box listener where onClickOK is required and onBoxDimss is an optional no-op hook.
 */
package com.alnevex.nutil.base.callbackinterface;

public abstract class OnMessageBoxClickListener {
     public abstract void onClickOK();

     public void onBoxDimss(){
    	 
     }
}
