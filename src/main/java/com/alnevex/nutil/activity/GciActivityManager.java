/*
 * Tracks live activities in creation order in one shared list, so callers can find the newest, the
 * oldest or one of a given class, and can finish them in bulk. BaseActivity pushes itself in
 * onCreate, removes itself in onDestroy and records itself as last shown in onResume. Adding,
 * removing and scanning lock on the list itself, while lastShowActivity is a separate plain field.
 */
package com.alnevex.nutil.activity;

import com.alnevex.nutil.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GciActivityManager {
	private LinkedList<BaseActivity> activities=new LinkedList<BaseActivity>();
	private static GciActivityManager instance;
	private BaseActivity lastShowActivity=null;

	private GciActivityManager(){
	}

	public static GciActivityManager getInstance(){
		if(instance==null)instance=new GciActivityManager();
		return instance;		
	}


	public void pushActivity(BaseActivity activity){
		synchronized (activities) {
			activities.add(activity);
		}	
	}
	
	public void removeActivity(BaseActivity activity){
		synchronized (activities) {
			activities.remove(activity);
		}	
	}

	/**
	 * Returns null when no activity is registered.
	 */
	public BaseActivity getLastActivity(){
		BaseActivity activity=null;
		if(activities.size()>0)
		synchronized(activities) {
			activity= activities.getLast();
		}
		return activity;
	}
	
	public BaseActivity getFirstActivity(){
		BaseActivity activity=null;
		if(activities.size()>0)
		synchronized(activities) {
			activity= activities.getFirst();
		}
		return activity;
	}

	public BaseActivity getActivityByClassName(String className){
		BaseActivity act=null;
		synchronized(activities) {
			for (int i = 0; i < activities.size(); i++) {
				// Compares fully-qualified class names. The first match in creation order wins,
				// and the result is null if none matches.
				if(activities.get(i).getClass().getName().equals(className)){
					act=activities.get(i);
					break;
				}
			}
		}
		return act;
	}
	
	public  int getCount(){
		return activities.size();
	}
	
	/**
	 * excepts holds the fully-qualified class names to keep alive, and null means finish
	 * everything.
	 */
	public void finishAll(List<String> excepts){
		if(excepts==null)excepts=new ArrayList<String>();
		synchronized(activities) {
		for(int i=0;i<activities.size();i++){
			// finish() only starts teardown. Each activity leaves the list later, when its own
			// onDestroy calls removeActivity.
			if(!excepts.contains(activities.get(i).getClass().getName()))
				activities.get(i).finish();
		}
		}
	}

	public void setLastShowActivity(BaseActivity lastShowActivity) {
		this.lastShowActivity = lastShowActivity;
	}

	public BaseActivity getLastShowActivity() {
		return lastShowActivity;
	}
}
