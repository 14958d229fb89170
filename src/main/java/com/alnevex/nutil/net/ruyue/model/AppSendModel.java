package com.alnevex.nutil.net.ruyue.model;

import com.alnevex.nutil.comm.DateTimeTool;

/**
 * Message envelope sent by the app. Fields are public, so the accessors reach the same values. id
 * starts empty, needReply true and crc 0. workTime is stamped once, when the object is built, not
 * when it is sent.
 */
public class AppSendModel {
	// 消息的唯一ID
	public String	id			= "";
	// 功能号
	public String	functionNo;
	// 源用户编号
	public String	sourceNo;
	// 消息编号
	public String	messegeNo;
	// 工作时间
	public String	workTime	= DateTimeTool.getStringDateNow(3);
	// 工作时间段
	public int		workSeg;
	// 是否需要回复
	public boolean	needReply	= true;
	// crc
	public int		crc			= 0;
	// 补充数据
	public Object	data;

	/**
	 * 获取消息的唯一ID
	 * 
	 * @return
	 */
	public String getID()
	{
		return id;
	}

	/**
	 * 设置消息的唯一ID
	 * 
	 * @param ID
	 */
	public void setID(
			String ID)
	{
		this.id = ID;
	}

	/**
	 * 功能号
	 * 
	 * @return
	 */
	public String getFunctionNo() {
		return functionNo;
	}

	/**
	 * 功能号
	 * 
	 * @param functionNo
	 */
	public void setFunctionNo(
			String functionNo)
	{
		this.functionNo = functionNo;
	}

	/**
	 * 源编号
	 * 
	 * @return
	 */
	public String getSourceNo()
	{
		return sourceNo;
	}

	/**
	 * 源编号
	 * 
	 * @param sourceNo
	 */
	public void setSourceNo(
			String sourceNo)
	{
		this.sourceNo = sourceNo;
	}

	/**
	 * 消息编号
	 * 
	 * @return
	 */
	public String getMessegeNo()
	{
		return messegeNo;
	}

	/**
	 * 消息编号
	 * 
	 * @param messegeNo
	 */
	public void setMessegeNo(
			String messegeNo)
	{
		this.messegeNo = messegeNo;
	}

	/**
	 * 工作时间
	 * 
	 * @return
	 */
	public String getWorkTime()
	{
		return workTime;
	}

	/**
	 * 工作时间
	 * 
	 * @param workTime
	 */
	public void setWorkTime(
			String workTime)
	{
		this.workTime = workTime;
	}

	/**
	 * 工作时间段
	 * 
	 * @return
	 */
	public int getWorkSeg()
	{
		return workSeg;
	}

	/**
	 * 工作时间段
	 * 
	 * @param workSeg
	 */
	public void setWorkSeg(
			int workSeg)
	{
		this.workSeg = workSeg;
	}

	/**
	 * 是否需要回复
	 * 
	 * @return
	 */
	public boolean isNeedReply()
	{
		return needReply;
	}

	/**
	 * 是否需要回复
	 * 
	 * @param needReply
	 */
	public void setNeedReply(
			boolean needReply)
	{
		this.needReply = needReply;
	}

	/**
	 * CRC
	 * 
	 * @return
	 */
	public int getCRC()
	{
		return crc;
	}

	/**
	 * CRC
	 * 
	 * @param CRC
	 */
	public void setCRC(
			int CRC)
	{
		// Stores the value as given. Nothing here recomputes crc when other fields change.
		this.crc = CRC;
	}

	/**
	 * 补充数据
	 * 
	 * @return
	 */
	public Object getData()
	{
		return data;
	}

	/**
	 * 补充数据
	 * 
	 * @param data
	 */
	public void setData(
			Object data)
	{
		this.data = data;
	}
}
