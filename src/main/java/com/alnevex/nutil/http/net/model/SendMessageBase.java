package com.alnevex.nutil.http.net.model;

public class SendMessageBase {
	/**
	 * All fields start empty, so Cmd, Key, UserId and Signature are left out of the request unless
	 * set.
	 */
	public SendMessageBase() {
		this.cmd = "";
		this.key = "";
		this.userId = "";
		this.args = "";
		this.signature = "";
	}

	public String cmd;

	public String key;

	public String userId;

	public String args;

	public String signature;

}
