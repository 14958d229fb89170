package com.alnevex.nutil.http.net.model;

public class SendMessageBase {
	/**
	 * All fields start empty, so Cmd, Key and UserId are left out of the request unless set.
	 */
	public SendMessageBase() {
		this.cmd = "";
		this.key = "";
		this.userId = "";
		this.args = "";
	}

	public String cmd;

	public String key;

	public String userId;

	public String args;

	public String signature;

}
