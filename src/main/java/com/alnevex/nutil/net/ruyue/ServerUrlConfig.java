/*
 * Read-only access to a static server URL, initialized empty.
 */
package com.alnevex.nutil.net.ruyue;

public class ServerUrlConfig {
	private static String serverUrl = "";

	public static String getServerUrl() {
		return serverUrl;
	}
	
	
	
}
