/*
 * Extends AppSendModel with an int type and a message string.
 */
package com.alnevex.nutil.net.ruyue.model;

public class ServerReverseModel extends AppSendModel {

	public int reverseType; // 类型
	public String reverseMessage; // 反序列化 的msg

}
