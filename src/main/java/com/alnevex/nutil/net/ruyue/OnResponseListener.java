/*
 * Socket reply callback: res must be implemented, and onerror does nothing unless overridden.
 */
package com.alnevex.nutil.net.ruyue;

public abstract class OnResponseListener {

	public abstract void res(String message,Object obj);
	
	public  void onerror(String itemname,Object obj){
		
	}
}
