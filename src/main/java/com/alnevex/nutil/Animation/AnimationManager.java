/*
 * Builds fade (alpha) animations and can start them on a view, through one lazily created shared
 * instance. startAlphaAnimation hands construction to getAlphaAnimation, so both paths apply the
 * same fill-after, listener and duration settings.
 */
package com.alnevex.nutil.Animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public class AnimationManager {
	private static AnimationManager instance;
	public static AnimationManager getInstance(){
		if(instance==null)instance=new AnimationManager();
		return instance;
	}
	//0透明 1不透明
	public void startAlphaAnimation(View view,float fromALpha,float toALpha,
			int time,boolean isFill,AnimationListener animationlistener){
		// A null or GONE view is skipped silently, so the listener gets no callbacks in that case.
		if(view==null||view.getVisibility()==View.GONE)return;
		view.startAnimation(this.getAlphaAnimation(view,fromALpha,toALpha,time,isFill,animationlistener));
	}
	
	
	public Animation getAlphaAnimation(View view,float fromALpha,float toALpha,
			int time,boolean isFill,AnimationListener animationlistener){
		Animation animation=new AlphaAnimation(fromALpha, toALpha);
		animation.setFillAfter(isFill);
		animation.setAnimationListener(animationlistener);
		// time is in milliseconds, which is what setDuration expects.
		animation.setDuration(time);
		return animation;
	}
	
}
