/*
 * Holds a terminal number and message text, both starting as empty strings.
 */
package com.alnevex.nutil.net.ruyue.model;

public class SendTerminalOnlineClickMessage {

	public String terminalNo = "";
	public String messageText = "";

}
