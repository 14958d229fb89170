/*
 * Robolectric tests that run the two dialog managers, GciDialogManager and GciDialogManager2, side
 * by side on one TestActivity. Each test calls a show method, idles the main looper so the posted
 * work runs, then finds the dialog through the activity or ShadowDialog. It then reads views by
 * id, clicks buttons and checks what the listeners wrote to seen. The pairs show where the
 * managers differ, such as whether a select dialog closes on a pick.
 */
package com.alnevex.nutil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alnevex.nutil.base.callbackinterface.OnComfireEditListener;
import com.alnevex.nutil.base.callbackinterface.OnComfireListener;
import com.alnevex.nutil.base.callbackinterface.OnListViewSelectListener;
import com.alnevex.nutil.base.callbackinterface.OnMessageBoxClickListener;
import com.alnevex.nutil.dialog.GciDialogManager;
import com.alnevex.nutil.dialog.GciDialogManager2;
import com.alnevex.until.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
	/**
	 * Listener events in arrival order; JUnit makes a new test instance for each test, so every
	 * test starts with this list empty.
	 */
	private final List<String> seen = new ArrayList<String>();

	public static TestActivity open() {
		return Robolectric.buildActivity(TestActivity.class).setup().get();
	}

	/**
	 * Runs all work queued on the main looper; every show call is followed by this before its
	 * dialog is looked at.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Used for dialogs the activity does not list, such as the date picker, download and select
	 * dialogs.
	 */
	static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private OnMessageBoxClickListener boxListener() {
		return new OnMessageBoxClickListener() {
			@Override
			public void onClickOK() {
				seen.add("ok");
			}

			@Override
			public void onBoxDimss() {
				seen.add("dismiss");
			}
		};
	}

	private OnComfireListener confirmListener() {
		return new OnComfireListener() {
			@Override
			public void onClickOK() {
				seen.add("ok");
			}

			@Override
			public void onClickCanl() {
				seen.add("cancel");
			}
		};
	}

	@Test
	public void messageBoxShowsItsTextAndReportsOkAndDismiss() {
		TestActivity activity = open();
		GciDialogManager.getInstance().showMessageBox("警告", "磁盘已满", false, boxListener(), activity, "知道了");
		// A null button label falls back to 确定, as the assertion below shows.
		GciDialogManager2.getInstance().showMessageBox("提示", "已保存", true, boxListener(), activity, null);
		idle();
		// Message dialogs from both managers are kept on the activity in the order they were
		// shown.
		assertEquals(2, activity.getMessageDialog().size());
		Dialog first = activity.getMessageDialog().get(0);
		Dialog second = activity.getMessageDialog().get(1);
		assertEquals("磁盘已满", text(first, R.id.meassge_conten));
		assertEquals(Color.RED, ((TextView) first.findViewById(R.id.message_title)).getCurrentTextColor());
		assertEquals("知道了", text(first, R.id.message_btn_comf));
		assertEquals("提示", text(second, R.id.message_title));
		assertNotEquals(Color.RED, ((TextView) second.findViewById(R.id.message_title)).getCurrentTextColor());
		assertEquals("确定", text(second, R.id.message_btn_comf));

		// Pressing OK gives ok and then dismiss as the dialog closes; cancelling the second gives
		// only dismiss, so seen ends ok, dismiss, dismiss.
		first.findViewById(R.id.message_btn_comf).performClick();
		second.cancel();
		idle();
		assertFalse(first.isShowing());
		assertEquals(Arrays.asList("ok", "dismiss", "dismiss"), seen);
	}

	@Test
	public void confirmLabelsItsButtonsAndTheCloseAreaCallsNeither() {
		TestActivity activity = open();
		// an empty label made at run time keeps the layout's
		GciDialogManager.getInstance().showComfire("提示", "删除吗", new String[] { "删除", new String("") }, true, confirmListener(), activity);
		// A null label array leaves the left button reading 确定.
		GciDialogManager2.getInstance().showComfire("提示", "退出吗", null, false, confirmListener(), activity);
		GciDialogManager2.getInstance().showComfire("提示", "关闭吗", new String[] { "是", "否" }, false, confirmListener(), activity);
		idle();
		Dialog first = activity.getMessageDialog().get(0);
		Dialog second = activity.getMessageDialog().get(1);
		Dialog third = activity.getMessageDialog().get(2);
		assertEquals("删除", text(first, R.id.dialog_btn_left));
		assertEquals("取消", text(first, R.id.dialog_btn_right));
		assertEquals("确定", text(second, R.id.dialog_btn_left));
		assertEquals("是", text(third, R.id.dialog_btn_left));

		first.findViewById(R.id.dialog_btn_left).performClick();
		second.findViewById(R.id.dialog_btn_right).performClick();
		// The close area shuts the third dialog without calling either listener method, so seen
		// holds only the first dialog's ok and the second's cancel.
		third.findViewById(R.id.dialog_cancel_layout).performClick();
		assertFalse(first.isShowing() || second.isShowing() || third.isShowing());
		assertEquals(Arrays.asList("ok", "cancel"), seen);
	}

	@Test
	public void toastIsCreatedOnceAndReused() {
		TestActivity activity = open();
		// Each manager keeps one Toast and only changes its text: the second call of a pair reuses
		// the same Toast, while the other manager creates its own.
		GciDialogManager.getInstance().showTextToast("一", activity);
		idle();
		Toast toast = ShadowToast.getLatestToast();
		GciDialogManager.getInstance().showTextToast("二", activity);
		idle();
		assertSame(toast, ShadowToast.getLatestToast());
		assertEquals("二", ShadowToast.getTextOfLatestToast());

		GciDialogManager2.getInstance().showTextToast("三", activity);
		idle();
		Toast toast2 = ShadowToast.getLatestToast();
		assertNotSame(toast, toast2);
		GciDialogManager2.getInstance().showTextToast("四", activity);
		idle();
		assertSame(toast2, ShadowToast.getLatestToast());
		assertEquals("四", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadingDialogShowsTextAndAnimationAndIsReplacedAndCancelled() {
		TestActivity activity = open();
		GciDialogManager.getInstance().showLoading("加载中", activity);
		idle();
		Dialog first = activity.getLoadDialog();
		assertTrue(first.isShowing());
		assertEquals("加载中", text(first, R.id.txt_loading));
		assertTrue(((AnimationDrawable) first.findViewById(R.id.iv_loading).getBackground()).isRunning());

		// A second showLoading replaces the loading dialog: the old one is closed and
		// getLoadDialog returns the new one.
		GciDialogManager.getInstance().showLoading("再次加载", activity);
		idle();
		Dialog second = activity.getLoadDialog();
		assertNotSame(first, second);
		assertFalse(first.isShowing());
		// setLoadText changes the text at once, with no idle needed before the check.
		GciDialogManager.getInstance().setLoadText(activity, "已完成(50%)");
		assertEquals("已完成(50%)", text(second, R.id.txt_loading));
		activity.canelLoading();
		assertFalse(second.isShowing());
	}

	@Test
	public void loadingViewGoesIntoTheGroupOrOverTheContent() {
		TestActivity activity = open();
		FrameLayout group = new FrameLayout(activity);
		activity.content.addView(group);
		// With a group, the loading view is added into it; with null, it goes over
		// android.R.id.content and the earlier view is set to GONE.
		GciDialogManager2.getInstance().showLoading("稍候", activity, group);
		idle();
		View inGroup = activity.getLoadView();
		assertSame(group, inGroup.getParent());
		assertEquals("稍候", ((TextView) inGroup.findViewById(R.id.txt_loading)).getText().toString());
		assertTrue(((AnimationDrawable) ((ImageView) inGroup.findViewById(R.id.iv_loading)).getBackground()).isRunning());

		GciDialogManager2.getInstance().showLoading("覆盖", activity, null);
		idle();
		View over = activity.getLoadView();
		assertEquals(View.GONE, inGroup.getVisibility());
		assertSame(activity.findViewById(android.R.id.content), over.getParent());
		activity.canelLoading();
		// canelLoading hides the view by setting it to GONE.
		assertEquals(View.GONE, over.getVisibility());
	}

	private OnComfireEditListener editListener() {
		return new OnComfireEditListener() {
			@Override
			public void onClickOK(String content) {
				seen.add(content);
			}

			@Override
			public void onCanel() {
				seen.add("cancel");
			}
		};
	}

	/**
	 * DatePicker months count from 0, so month 0 is January; setHour and setMinute need API 23 or
	 * later.
	 */
	private void pick(Dialog dialog, int year, int month, int day, int hour, int minute) {
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month, day);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.time_picker);
		time.setHour(hour);
		time.setMinute(minute);
	}

	@Test
	public void datePickerGivesThePickedDateAndTime() {
		TestActivity activity = open();
		GciDialogManager.getInstance().showDatePicker(activity, editListener());
		idle();
		Dialog first = latest();
		pick(first, 2024, 0, 5, 9, 7);
		first.findViewById(R.id.dialog_btn_left).performClick();
		assertFalse(first.isShowing());

		GciDialogManager2.getInstance().showDatePicker(activity, editListener());
		idle();
		Dialog second = latest();
		pick(second, 2023, 11, 31, 23, 45);
		second.findViewById(R.id.dialog_btn_left).performClick();
		GciDialogManager2.getInstance().showDatePicker(activity, editListener());
		idle();
		latest().findViewById(R.id.dialog_btn_right).performClick();
		// Picked values come back as year-month-day, two spaces, then hour:minute. For example,
		// 2024, 0, 5, 9, 7 gives 2024-1-5  09:07: the month becomes 1-based and is not padded,
		// while hour and minute are padded to two digits. The right button gives cancel.
		assertEquals(Arrays.asList("2024-1-5  09:07", "2023-12-31  23:45", "cancel"), seen);
	}

	@Test
	public void downloadDialogShowsProgressAndReportsCancelAndDismiss() {
		TestActivity activity = open();
		GciDialogManager manager = GciDialogManager.getInstance();
		manager.showDownloadDialog(activity, "下载中", null, boxListener());
		idle();
		Dialog dialog = latest();
		assertEquals("下载中", text(dialog, R.id.download_title));
		assertEquals("0%", text(dialog, R.id.tv_download));
		// Progress is set straight away with no idle, updating both the bar and the percent text.
		manager.setDownloadDialog(activity, 45);
		assertEquals(45, ((ProgressBar) dialog.findViewById(R.id.pb_download)).getProgress());
		assertEquals("45%", text(dialog, R.id.tv_download));
		// The cancel button reports ok but leaves the dialog open; only canelDownloadDialo closes
		// it, and that close brings the dismiss.
		dialog.findViewById(R.id.download_btn_cancel).performClick();
		assertTrue(dialog.isShowing());
		manager.canelDownloadDialo(activity);
		idle();
		assertFalse(dialog.isShowing());

		GciDialogManager2 manager2 = GciDialogManager2.getInstance();
		manager2.showDownloadDialog(activity, "更新", null, boxListener());
		idle();
		Dialog second = latest();
		manager2.setDownloadDialog(activity, 70);
		assertEquals("70%", text(second, R.id.tv_download));
		// The second manager's dialog is closed without a cancel press, so it adds only dismiss.
		manager2.canelDownloadDialo(activity);
		idle();
		assertFalse(second.isShowing());
		assertEquals(Arrays.asList("ok", "dismiss", "dismiss"), seen);
	}

	private OnListViewSelectListener<String> selectListener() {
		return new OnListViewSelectListener<String>() {
			@Override
			public void onSelected(String item, int position) {
				seen.add(item + position);
			}
		};
	}

	/**
	 * A ListView creates its row views only once it is measured and laid out, so this lays it out
	 * at 480 by 800 before any rows are read.
	 */
	private static ListView showRows(Dialog dialog) {
		ListView list = (ListView) dialog.findViewById(R.id.lv_dialog_select);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	@Test
	public void selectDialogShowsTheRowsAndGivesTheClickedOne() {
		TestActivity activity = open();
		List<String> rows = Arrays.asList("北京", "上海", "广州");
		GciDialogManager.getInstance().showSelectDialog(activity, "城市", rows, selectListener());
		idle();
		Dialog first = latest();
		assertEquals("城市", text(first, R.id.dialog_title));
		ListView list = showRows(first);
		// Child 1 is the second row, 上海.
		assertEquals("上海", ((TextView) list.getChildAt(1).findViewById(R.id.txt_select_dialog_item)).getText().toString());
		shadowOf(list).performItemClick(1);
		// A pick closes the first manager's dialog, while GciDialogManager2's stays open after a
		// pick; each click reports the item with its position.
		assertFalse(first.isShowing());

		GciDialogManager2.getInstance().showSelectDialog(activity, "城市", rows, selectListener());
		idle();
		Dialog second = latest();
		shadowOf(showRows(second)).performItemClick(2);
		assertTrue(second.isShowing());
		assertEquals(Arrays.asList("上海1", "广州2"), seen);
	}
}
