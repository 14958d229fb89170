/*
 * Robolectric tests of the behaviour shared by BaseActivity subclasses: registration in the
 * GciActivityManager singleton across the lifecycle, running BindHandlerCallBack work on the main
 * looper with errors routed to callBackError, and delivery of activity results to the listener
 * registered for the matching request code.
 */
package com.alnevex.nutil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alnevex.nutil.activity.GciActivityManager;
import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BindHandlerCallBack;
import com.alnevex.nutil.base.callbackinterface.OnActivityResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void activitiesRegisterAndLeaveTheRegistry() {
		GciActivityManager manager = GciActivityManager.getInstance();
		// The registry is a singleton that may already hold activities, so counts are checked
		// relative to this value.
		int before = manager.getCount();
		ActivityController<TestActivity> first = Robolectric.buildActivity(TestActivity.class).setup();
		ActivityController<TestActivity.Other> second = Robolectric.buildActivity(TestActivity.Other.class).setup();
		assertEquals(before + 2, manager.getCount());
		assertSame(second.get(), manager.getLastActivity());
		assertSame(second.get(), manager.getLastShowActivity());
		assertSame(first.get(), manager.getActivityByClassName(TestActivity.class.getName()));
		// Lookup matches the exact class name, so BaseActivity's name finds nothing even with two
		// activities registered.
		assertNull(manager.getActivityByClassName(BaseActivity.class.getName()));

		assertTrue(second.get().isShow());
		// isShow follows resume and pause; pausing the top activity turns it off.
		second.pause();
		assertFalse(second.get().isShow());

		// The list names the classes to keep: first is finished, while Other is left running.
		manager.finishAll(Arrays.asList(TestActivity.Other.class.getName()));
		assertTrue(first.get().isFinishing());
		assertFalse(second.get().isFinishing());

		first.destroy();
		second.stop().destroy();
		// Destroying both removes them, bringing the count back to its start and the lookup back
		// to null.
		assertEquals(before, manager.getCount());
		assertNull(manager.getActivityByClassName(TestActivity.class.getName()));
	}

	@Test
	public void postedWorkRunsOnTheUiThreadAndErrorsGoToCallBackError() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		final List<String> seen = new ArrayList<String>();
		activity.sendBindMessageCallBack(new BindHandlerCallBack() {
			@Override
			public void callBack(BaseActivity a) {
				seen.add("run:" + (Looper.myLooper() == Looper.getMainLooper()));
				// The exception's message becomes callBackError's error text, so seen ends with
				// error:boom right after run:true.
				throw new IllegalStateException("boom");
			}

			@Override
			public void callBackError(BaseActivity a, String error, Exception e) {
				seen.add("error:" + error);
			}
		});
		// Nothing has run yet: the work is posted, and only idling the main looper runs it.
		assertTrue(seen.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("run:true", "error:boom"), seen);
	}

	@Test
	public void activityResultsReachTheListenerOfTheirRequestCode() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		final List<String> seen = new ArrayList<String>();
		assertTrue(activity.addResultMessageLinstener(new OnActivityResultListener(7) {
			@Override
			public void onResult(int resultCode, Intent data) {
				seen.add("seven:" + resultCode + ":" + data.getStringExtra("k"));
			}
		}));
		// A second listener for request code 7 is refused, so only the first one hears results for
		// 7.
		assertFalse(activity.addResultMessageLinstener(new OnActivityResultListener(7) {
			@Override
			public void onResult(int resultCode, Intent data) {
				seen.add("second");
			}
		}));
		Intent data = new Intent().putExtra("k", "v");
		Intent other = new Intent("other");
		activity.startActivityForResult(other, 5);
		// A result for request 5, which no listener has, is dropped.
		shadowOf(activity).receiveResult(other, 3, data);
		assertTrue(seen.isEmpty());
		Intent request = new Intent("request");
		activity.startActivityForResult(request, 7);
		shadowOf(activity).receiveResult(request, 3, data);
		assertEquals(Arrays.asList("seven:3:v"), seen);
	}
}
