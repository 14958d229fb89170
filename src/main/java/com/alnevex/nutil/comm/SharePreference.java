/*
 * Process-wide wrapper over one private SharedPreferences file named after the package, holding
 * login, first-run, version and APK directory values. Each getter supplies a default for a missing
 * key, and each setter commits synchronously.
 */
package com.alnevex.nutil.comm;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreference {
    private static SharePreference instance = null;
    private SharedPreferences preferences;
    private String prefsName = "";

    public static synchronized SharePreference getInstance(Context context) {

	// Synchronized lazy creation, so the Context passed on the first call fixes the file for the
	// rest of the process.
	if (instance == null) {
	    instance = new SharePreference(context);
	}
	return instance;
    }

    public SharePreference(Context context) {
	// Same name as the platform's default preferences file, so values are shared with
	// PreferenceManager's default preferences.
	prefsName = context.getPackageName() + "_preferences";
	preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    // 是否自动登录
    public boolean GetIsAutoLogin() {
	return preferences.getBoolean("isAutoLogin", false);
    }

    public void SetIsAutoLogin(Boolean isAutoLogin) {
	SharedPreferences.Editor editor = preferences.edit();
	editor.putBoolean("isAutoLogin", isAutoLogin);
	// commit writes synchronously; its boolean result is ignored.
	editor.commit();
    }

    // 是否第一次启动此Apk
    public boolean GetIsFirst() {
	// true until SetIsFirst(false) has been stored.
	return preferences.getBoolean("isFirst", true);
    }

    public void SetIsFirst(Boolean isFirst) {
	SharedPreferences.Editor editor = preferences.edit();
	editor.putBoolean("isFirst", isFirst);
	editor.commit();
    }

    // 登录帐号
    public String getLoginName() {
	// The login name is stored under the key "userId".
	return preferences.getString("userId", "");
    }

    public void SetLoginName(String loginName) {
	SharedPreferences.Editor editor = preferences.edit();
	editor.putString("userId", loginName);
	editor.commit();
    }

    // 登录密码
    public String getPassword() {
	return preferences.getString("userPwd", "");
    }

    public void SetPassword(String password) {
	SharedPreferences.Editor editor = preferences.edit();
	editor.putString("userPwd", password);
	editor.commit();

    }
    
    //程序版本号
	public String getCurrVer() {
		return preferences.getString("currVer", "");
	}

	public void SetCurrVer(String currVer) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("currVer", currVer);
		editor.commit();

	}

	//程序安装包存储目录
	public String getApkDir() {
		// "" when no directory has been saved.
		return preferences.getString("apkDir", "");
	}

	public void SetApkDir(String apkDir) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("apkDir", apkDir);
		editor.commit();

	}
}
