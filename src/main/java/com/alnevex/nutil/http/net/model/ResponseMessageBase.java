/*
 * Reply shape parsed by SendRequestTask: a positive code selects data, otherwise message.
 */
package com.alnevex.nutil.http.net.model;

public class ResponseMessageBase {

	public int code;

	public String message;

	public Object data;

}
