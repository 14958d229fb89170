/*
 * Robolectric tests for the library's screen-level behaviour. They cover the exit dialog and the
 * crash handler, which both finish every tracked activity and kill the process. They also cover
 * DialogSelectAdapter's list operations and click callback, the web activity's loading dialog and
 * back key, AnimationManager's fade and PullListView's load-more footer. Most tests start from a
 * TestActivity returned by DialogTest.open and call DialogTest.idle to run queued main-thread work
 * before reading dialog views. The crash test changes process-wide state (CommonTool.activities
 * and the default uncaught-exception handler) and clears both in a finally block so the next test
 * starts empty.
 */
package com.alnevex.nutil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.nutil.Animation.AnimationManager;
import com.alnevex.nutil.activity.GciActivityManager;
import com.alnevex.nutil.base.BaseApplication;
import com.alnevex.nutil.base.BaseMyList;
import com.alnevex.nutil.base.BaseWebViewActivity;
import com.alnevex.nutil.comm.CommonTool;
import com.alnevex.nutil.comm.PullListView;
import com.alnevex.nutil.control.DialogSelectAdapter;
import com.alnevex.until.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	@Test
	public void exitSystemConfirmsThenFinishesEveryActivityAndKillsTheProcess() {
		// Two activities are opened so the test can show that ExitSystem on one of them also
		// finishes the other.
		TestActivity first = DialogTest.open();
		TestActivity second = DialogTest.open();
		second.ExitSystem();
		// Queued main-thread work is run here so the confirmation dialog exists before
		// getMessageDialog is read.
		DialogTest.idle();
		Dialog dialog = second.getMessageDialog().get(0);
		assertEquals("提示", DialogTest.text(dialog, R.id.dialog_title));
		assertEquals("确定要退出系统吗？", DialogTest.text(dialog, R.id.dialog_message));
		// Showing the dialog finishes nothing; only the confirm button does.
		assertFalse(first.isFinishing());
		// The left button is the confirming one: clicking it finishes both activities and kills
		// the process.
		dialog.findViewById(R.id.dialog_btn_left).performClick();
		assertTrue(first.isFinishing() && second.isFinishing());
		// ShadowProcess records the kill of the current pid instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Keeps the last text passed to OnSystemError so the test can read the report built by
	 * BaseApplication's crash handling.
	 */
	public static class CrashApp extends BaseApplication {
		String report;

		@Override
		public void OnSystemError(String msg) {
			report = msg;
		}
	}

	@Test
	@Config(application = CrashApp.class)
	public void crashReportReachesOnSystemErrorThenActivitiesFinish() {
		// With CrashApp as the application, the default handler read here is the one the library
		// installed; the finally block sets it back to null so it does not outlive this test.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		try {
			CrashApp app = (CrashApp) RuntimeEnvironment.getApplication();
			TestActivity activity = DialogTest.open();
			// A plain Activity is not a BaseActivity, so it is added to CommonTool.activities by
			// hand to show that the crash path finishes everything in that list.
			Activity listed = Robolectric.buildActivity(Activity.class).setup().get();
			CommonTool.activities.add(listed);
			// The exception has a cause, so the report must contain both lines of the chain, as
			// the asserts below check.
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("崩溃了", new RuntimeException("原因")));
			assertTrue(app.report, app.report.contains("versionName=1.0"));
			assertTrue(app.report, app.report.contains("MODEL="));
			assertTrue(app.report, app.report.contains("java.lang.IllegalStateException: 崩溃了"));
			assertTrue(app.report, app.report.contains("java.lang.RuntimeException: 原因"));
			assertTrue(activity.isFinishing() && listed.isFinishing());
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		} finally {
			CommonTool.activities.clear();
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
	}

	/**
	 * DialogSelectAdapter takes its ListView in the constructor and attaches itself as that list's
	 * adapter, which assertSame confirms.
	 */
	@Test
	public void adapterFindsRemovesSumsAndReportsClicks() {
		TestActivity activity = DialogTest.open();
		ListView list = new ListView(activity);
		final List<String> clicks = new ArrayList<String>();
		DialogSelectAdapter adapter = new DialogSelectAdapter(list, activity);
		adapter.setOnListViewSelectListener((item, position) -> clicks.add(item + position));
		adapter.addDataList(Arrays.asList("a", "bb", "ccc"));
		adapter.addDatatItem("dddd");
		assertSame(adapter, list.getAdapter());
		// selectOrDefault returns the equal item, or null when there is none.
		assertEquals("bb", adapter.selectOrDefault("bb"));
		assertNull(adapter.selectOrDefault("x"));
		// getPostion gives the index of an equal item: "ccc" is at 2 of [a, bb, ccc, dddd], and an
		// absent item gives -1.
		assertEquals(2, ((BaseMyList<String, String>) adapter.getData()).getPostion("ccc"));
		assertEquals(-1, ((BaseMyList<String, String>) adapter.getData()).getPostion("x"));
		adapter.removeDataItem("bb");
		// After "bb" is removed only three items remain, so index 7 is out of range and the data
		// is left unchanged.
		adapter.removeDataItem(7);
		assertEquals(Arrays.asList("a", "ccc", "dddd"), adapter.getData());
		// The fold starts with a null sum, so the lambda maps null to 0: 1 + 3 + 4 = 8 for "a",
		// "ccc", "dddd".
		Integer length = adapter.getSumData((sum, item) -> (sum == null ? 0 : sum) + item.length());
		assertEquals(Integer.valueOf(8), length);

		// The list must be measured and laid out before performItemClick, because a click needs
		// the row views to exist.
		adapter.refash();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// After the removal, position 1 holds "ccc", so the listener receives item "ccc" and
		// position 1.
		shadowOf(list).performItemClick(1);
		assertEquals(Arrays.asList("ccc1"), clicks);
	}

	/**
	 * Records that stopLoading ran, so the back-key test can see that the page load was stopped.
	 */
	static class StoppableWebView extends WebView {
		boolean stopped;

		StoppableWebView(Context context) {
			super(context);
		}

		@Override
		public void stopLoading() {
			stopped = true;
			super.stopLoading();
		}
	}

	/**
	 * Supplies the webView field that BaseWebViewActivity works on and attaches the base class's
	 * clients to it, so the client calls in the test reach the base class's handlers.
	 */
	public static class WebActivity extends BaseWebViewActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			webView = new StoppableWebView(this);
			webView.setWebViewClient(webViewClient);
			webView.setWebChromeClient(webChromeClient);
			setContentView(webView);
		}
	}

	@Test
	public void webPageShowsLoadingPercentAndBackStopsLoading() {
		WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
		WebView webView = getWebView(activity);
		// The client callbacks are called directly to drive a page load without any network
		// traffic.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://localhost/", null);
		DialogTest.idle();
		Dialog loading = activity.getLoadDialog();
		// onPageStarted shows the loading dialog at 0%, and onProgressChanged rewrites the same
		// text view with the new percentage.
		assertEquals("已完成(0%)", DialogTest.text(loading, R.id.txt_loading));
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
		assertEquals("已完成(40%)", DialogTest.text(loading, R.id.txt_loading));
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://localhost/");
		assertFalse(loading.isShowing());

		shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://localhost/", null);
		DialogTest.idle();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// While a page is loading, back is consumed: onKeyDown returns true, stops the load and
		// hides the dialog, and the activity stays open.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(((StoppableWebView) webView).stopped);
		assertFalse(activity.getLoadDialog().isShowing());
		assertFalse(activity.isFinishing());
	}

	/**
	 * setContentView placed the web view as the only child of the content frame, so it is child 0.
	 */
	private static WebView getWebView(WebActivity activity) {
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * A GONE view gets no animation. A visible one gets an AlphaAnimation with the given duration
	 * (300) and fillAfter set.
	 */
	@Test
	public void fadeStartsOnVisibleViewsOnly() {
		TestActivity activity = DialogTest.open();
		View visible = new View(activity);
		View gone = new View(activity);
		gone.setVisibility(View.GONE);
		AnimationManager.getInstance().startAlphaAnimation(visible, 0.2f, 0.8f, 300, true, null);
		AnimationManager.getInstance().startAlphaAnimation(gone, 0.2f, 0.8f, 300, true, null);
		assertNull(gone.getAnimation());
		Animation animation = visible.getAnimation();
		assertTrue(animation instanceof AlphaAnimation);
		assertEquals(300, animation.getDuration());
		assertTrue(animation.getFillAfter());
		Transformation end = new Transformation();
		// The animation is initialized with a start time of 0, so sampling it at 300 ms gives its
		// end state, alpha 0.8.
		animation.initialize(1, 1, 1, 1);
		animation.setStartTime(0);
		animation.getTransformation(300, end);
		assertEquals(0.8f, end.getAlpha(), 0.001f);
	}

	/**
	 * Checks PullListView's load-more path and that each list has its own footer.
	 */
	@Test
	public void pullListAsksForMoreAtTheBottomAndShowsTheFooterWhenNothingCame() {
		TestActivity activity = DialogTest.open();
		PullListView list = new PullListView(activity);
		PullListView other = new PullListView(activity);
		// The constructor adds one footer view and starts it hidden.
		assertEquals(1, list.getFooterViewsCount());
		assertEquals(View.GONE, list.footerView.getVisibility());
		// onLoadMore first answers true (data came) and then false (nothing came), one answer for
		// each idle scroll.
		final List<Boolean> answers = new ArrayList<Boolean>(Arrays.asList(true, false));
		list.setRefreshListener(new PullListView.OnRefreshListener() {
			public int getPageSize() {
				return 3;
			}

			public boolean onLoadMore() {
				return answers.remove(0);
			}
		});
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return 3;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = new TextView(parent.getContext());
				row.setText("行" + position);
				return row;
			}
		});
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Three rows fit in 800 px, so the last data row is visible and the list is at its bottom,
		// which makes an idle scroll ask for more.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		// The first answer is true, so the footer stays hidden.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(View.GONE, list.footerView.getVisibility());
		// The second answer is false, so the footer is shown.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(View.VISIBLE, list.footerView.getVisibility());
		// each list has its own footer
		assertEquals(View.GONE, other.footerView.getVisibility());
		// Both answers were consumed, so each idle scroll at the bottom called onLoadMore exactly
		// once.
		assertTrue(answers.isEmpty());
	}
}
