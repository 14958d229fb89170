/*
 * Input checks for numbers, phone numbers, passwords and customer names, plus a null-or-empty
 * test. Each check is a regex or format applied to the whole string, and a null argument throws in
 * every method except checkIsEmpty.
 */
package com.alnevex.nutil.comm;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class InputCheckCommonTool {

	/**
	 * 保留一位法
	 */
	public static double decimalFormat(double d) {
		// Rounds to one decimal with DecimalFormat's default HALF_EVEN, so 2.25 gives 2.2.
		// Locale.US keeps '.' as the separator so that parseDouble accepts the text, and 0.5
		// formats as ".5" and parses back to 0.5.
		DecimalFormat fnum = new DecimalFormat("###.0", new DecimalFormatSymbols(Locale.US));
		return Double.parseDouble(fnum.format(d));
	}
	
	/**
	 * @描述: 检查手机号码
	 * @参数:@param phone
	 * @参数:@return
	 * @返回类型:boolean
	 */
	public static boolean checkPhone(String phone) {
		// matches needs the whole string: 11 digits, starting with 1, with 3, 5 or 8 second.
		return phone.matches("[1][358]\\d{9}");
	}

	/**
	 * 检查密码
	 * @param pwd
	 * @return
	 */
	public static boolean checkPwd(String pwd) {
		// Only 6 to 12 ASCII letters or digits pass.
		return pwd.matches("^[A-Za-z0-9]{6,12}$");
	}
	
	/**
	 * 检查客户名称
	 * @param customerName
	 * @return
	 */
	public static boolean checkCustomerName(String customerName) {
		// One or more characters from the CJK range, underscore, ASCII letters or digits.
		return customerName.matches("^[\u4e00-\u9fa5_a-zA-Z0-9]+$");
	}
	
	public static boolean checkIsEmpty(String str){
		
		// Whitespace-only strings count as not empty.
		return str == null || "".equals(str);
	}
}
