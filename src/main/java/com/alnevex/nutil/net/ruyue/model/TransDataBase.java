/*
 * Plain holder of three public strings, all null until assigned.
 */
package com.alnevex.nutil.net.ruyue.model;

public class TransDataBase {

	public String	transId;
	public String	transPayload;
	public String	transTag;
}
