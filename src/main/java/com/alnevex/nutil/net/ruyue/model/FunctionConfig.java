package com.alnevex.nutil.net.ruyue.model;

/**
 * 功能配置
 * 
 */
public class FunctionConfig {

	/*--------------------------------客户端----------------------------------*/
	// 用户
	public static String	FUNCTION_USER							= "User";
	// 用户登陆
	public static String	FUNCTION_LOGIN							= "Login";
	// 用户注销
	public static String	FUNCTION_LOGOUT							= "Logout";
	// 查询司机状态
	public static String	FUNCTION_QUERY_DRIVER_STATUS			= "QueryDriverStatus";
	// 上班司机工作状态申报
	public static String	FUNCTION_SHIRT_DRIVER_WORK_STATUS		= "ShirtDriverWorkStatus";
	// 上班司机就绪
	public static String	FUNCTION_SHIRT_DRIVER_ONDUTY_STATUS		= "ShirtDriverOndutyStatus";
	// 在线检查
	public static String	FUNCTION_ONLINE_CHECK					= "OnlineCheck";
	// 用户修改密码
	public static String	FUNCTION_CHANGE_PASSWORD				= "ChangePassword";
	// 用户修改手机号码
	public static String	FUNCTION_CHANGE_PHONE_NUMBER			= "ChangePhoneNumber";
	// 用户获取验证码
	public static String	FUNCTION_GET_VER_CODE					= "GetVerCode";
	// 用户重置密码
	public static String	FUNCTION_RESET_PASSWORD					= "ResetPassword";

	// 订单
	public static String	FUNCTION_ORDER							= "Order";
	// 即时订单
	public static String	FUNCTION_IMMEDIATE_ORDER				= "ImmediateOrder";
	// 司机抬手
	public static String	FUNCTION_DRIVER_HANDSUP					= "DriverHandsup";
	// 接单
	public static String	FUNCTION_TAKE_ORDER						= "TakeOrder";
	// 师傅发起实时订单询问
	public static String	FUNCTION_DRIVER_REAL_TIME_ORDER			= "DriverRealTimeOrder";
	// 订单失效
	public static String	FUNCTION_ORDER_LOSE_EFFICACY			= "OrderLoseEfficacy";
	// 乘客消单
	public static String	FUNCTION_PASSENGER_CANCEL_ORDER			= "PassengerCancelOrder";
	// 司机出发
	public static String	FUNCTION_DRIVER_START					= "DriverStart";
	// 司机到达
	public static String	FUNCTION_DRIVER_ARRIVE					= "DriverArrive";
	// 上车
	public static String	FUNCTION_PASSENGER_GET_ON				= "PassengerGetOn";
	// 完成订单
	public static String	FUNCTION_FINISH_ORDER					= "FinishOrder";

	// GPS
	public static String	FUNCTION_GPS							= "GPS";
	// 的士定位信息上报
	public static String	FUNCTION_TAXI_GPS_UPLOAD				= "TaxiGPSUpload";

	// 历史订单
	public static String	FUNCTION_HISTORY_ORDER					= "HistoryOrder";
	// 查询历史订单
	public static String	FUNCTION_QUERY_HISTORY_ORDER			= "QueryHistoryOrder";

	// 停车
	public static String	FUNCTION_PARK							= "Park";
	// 获取停车记录
	public static String	FUNCTION_GET_PARK_LOG_RT				= "GetParkLogRT";

	// 系统
	public static String	FUNCTION_SYSTEM				          	= "System";
	// 手机APP版本检测
	public static String	FUNCTION_CHECK_APP_VERSION	 			= "CheckAppVesion";
}
