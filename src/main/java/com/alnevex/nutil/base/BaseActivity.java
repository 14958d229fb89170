/*
 * Base for the app's activities. Each instance is registered with GciActivityManager for its
 * lifetime, and visibility is tracked between onResume and onPause. It holds a loading dialog or
 * view that canelLoading hides, and routes onActivityResult to listeners registered by code.
 * sendBindMessageCallBack posts work through an ActivityMessageHandler. ExitSystem asks for
 * confirmation first, and only on OK finishes every tracked activity and kills the process.
 */
package com.alnevex.nutil.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alnevex.nutil.activity.GciActivityManager;
import com.alnevex.nutil.base.callbackinterface.OnActivityResultListener;
import com.alnevex.nutil.dialog.GciDialogManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity{
	private List<Dialog> dialogs=new ArrayList<Dialog>();
	private List<View> views=new ArrayList<View>();
	private BaseMyList<OnActivityResultListener,Integer> resultListeners=new ResultListenerList(this);
	private Dialog loadDialog=null;
	private View loadView=null;
	/**
	 * Starts true, so isShow reports visible even before the first onResume.
	 */
	private boolean showing=true;
	/**
	 * The handler is created during construction, so it binds to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler handler=new ActivityMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GciActivityManager.getInstance().pushActivity(this);
	}

	/*
	 删除activity列表
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GciActivityManager.getInstance().removeActivity(this);
	}

	/*
	设置当前显示activity
	 */
	@Override
	protected void onResume() {
		super.onResume();
		GciActivityManager.getInstance().setLastShowActivity(this);
		showing=true;
	}
	/*
	 * 当前界面是否可见
	 */
	@Override
	protected void onPause() {
		super.onPause();
		showing=false;
		
	}
	
	public boolean isShow(){		
		return showing;
	}

	//发送handler消息
	public void sendBindMessageCallBack(BindHandlerCallBack callback){
		// Every message uses what=0, and the callback travels in obj, which ActivityMessageHandler
		// casts back.
		Message message=handler.obtainMessage(0,callback);
 		message.sendToTarget();
	};
	//获取提示框
	public List<Dialog> getMessageDialog(){
		return dialogs;
	};
	//获取提示view
	public List<View> getMessageView(){
		return views;
	};
	//获取loading dialog
	public Dialog getLoadDialog(){
		return loadDialog;
	};
	//获取loading view
	public View getLoadView(){
		return loadView;
	};
	//设置loading dialog
	public Dialog setLoadDialog(Dialog dialog){
		// Returns the previous loading dialog without dismissing it, so the caller decides what to
		// do with it.
		Dialog old=this.loadDialog;
		this.loadDialog=dialog;
		return old;
	};
	//设置loading view
	public View setLoadDialog(View view){
		View old=this.loadView;
		this.loadView=view;
		return old;
	};
	//取消loading
	public void canelLoading(){
		// Both the dialog step and the view step are skipped while the activity is finishing.
		if(!this.isFinishing()){
		if(loadDialog!=null){
			if(loadDialog.isShowing())loadDialog.dismiss();
		}}
		if(!this.isFinishing()){
		if(loadView!=null){
			loadView.setVisibility(View.GONE);
			try{
				// removeView throws if the view is not attached to this window. That exception is
				// swallowed, so the view is still left GONE.
				this.getWindow().getWindowManager().removeView(loadView);}catch(Exception e){}
		}}
	}
	//封装通过view获取对象的操作
	public <T> T GetControl(int id){
		T t=null;
		// The cast is unchecked, so a wrong T fails at the caller's assignment rather than here.
		// An id that is not found yields null.
		try{t=(T) this.findViewById(id);}catch(Exception e){}
		return t;
	}
	
	public boolean addResultMessageLinstener(OnActivityResultListener listener){
		// Registration is refused, returning false, when a listener with the same response code
		// already exists, so the first registration for a code wins.
		if(resultListeners.selectOrDefaut((listener.getResponseCode()))!=null)return false;
		resultListeners.add(listener);
		return true;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The incoming requestCode is matched against each listener's getResponseCode, and
		// resultCode and data are passed through unchanged.
		OnActivityResultListener listener=resultListeners.selectOrDefaut(requestCode);
		if(listener!=null){
			listener.onResult(resultCode, data);
		}
	}
	
	public void ExitSystem(){
		// On OK, ExitConfirmListener finishes all tracked activities and kills the process. Cancel
		// does nothing.
		GciDialogManager.getInstance().showComfire("提示", "确定要退出系统吗？", null, false,new ExitConfirmListener(this), this);
	}
	
	
}
