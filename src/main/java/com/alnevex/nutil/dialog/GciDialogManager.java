/*
 * Lazily created singleton that routes message boxes, confirms, toasts, loading screens, date
 * pickers, download dialogs and selection lists to a BaseActivity. Each show method wraps its
 * arguments in a callback object and passes it to sendBindMessageCallBack, and the activity builds
 * the UI when it runs that callback. Requests are dropped when the activity is null or finishing.
 * The callbacks receive this manager so that they can share its Toast and its download dialog
 * fields, which setDownloadDialog and canelDownloadDialo read later. setLoadText and getDisplay
 * act directly, without a callback.
 */
package com.alnevex.nutil.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.callbackinterface.OnComfireEditListener;
import com.alnevex.nutil.base.callbackinterface.OnComfireListener;
import com.alnevex.nutil.base.callbackinterface.OnListViewSelectListener;
import com.alnevex.nutil.base.callbackinterface.OnMessageBoxClickListener;
import com.alnevex.until.R;

import java.util.List;

public class GciDialogManager {

    /**
     * Created on the first getInstance call and then returned to every caller.
     */
    private static GciDialogManager instance;

    Toast toast = null;// 复用同一个Toast,避免重复弹出
    /**
     * Read by setDownloadDialog and canelDownloadDialo; while these fields are null, both methods
     * do nothing.
     */
    Dialog downloadDialog;
    TextView downloadText;
    ProgressBar downloadProgress;

    public static GciDialogManager getInstance() {
        if (instance == null) {
            instance = new GciDialogManager();
        }
        return instance;
    }

    public void showMessageBox(final String title, final String content, final boolean normal,
                               final OnMessageBoxClickListener listener, BaseActivity ownerActivity, final String confirmText) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            // The activity is passed to the callback as well, because the dialog is built later,
            // when the activity runs the callback rather than now.
            ownerActivity.sendBindMessageCallBack(new MessageBoxCallBack(this, ownerActivity, title, normal, content, confirmText, listener));
        }
    }

    public void showComfire(final String title, final String content, final String[] objects, final boolean normal,
                            final OnComfireListener listener, BaseActivity ownerActivity) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            ownerActivity.sendBindMessageCallBack(new ConfirmDialogCallBack(this, ownerActivity, title, normal, content, objects, listener));
        }
    }


    public void showTextToast(final String text, BaseActivity ownerActivity) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            // Every toast request shares this manager's toast field through the callback.
            ownerActivity.sendBindMessageCallBack(new ToastCallBack(this, text));
        }
    }

    public void showLoading(final String text, BaseActivity ownerActivity) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            ownerActivity.sendBindMessageCallBack(new LoadingDialogCallBack(this, text));
        }
    }

    // 显示日期和时间的选择框
    public void showDatePicker(BaseActivity ownerActivity, final OnComfireEditListener listener) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            ownerActivity.sendBindMessageCallBack(new DateTimeDialogCallBack(this, listener));
        }
    }

    // 设置加载提示文本
    public void setLoadText(BaseActivity ownerActivity, String text) {
        // Any exception, such as a missing txt_loading view, is swallowed and leaves the text
        // unchanged.
        try {
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                // The text changes only while the load dialog exists and is showing; otherwise the
                // call has no effect.
                if (ownerActivity.getLoadDialog() != null && ownerActivity.getLoadDialog().isShowing()) {
                    TextView tv = (TextView) ownerActivity.getLoadDialog().getWindow().findViewById(R.id.txt_loading);
                    tv.setText(text);
                }
            }
        } catch (Exception e) {

        }

    }

    // 下载对话框

    public void showDownloadDialog(BaseActivity ownerActivity, final String title, final String text, final OnMessageBoxClickListener listener) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            // A download dialog that is still showing is closed before the new one is queued.
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
            ownerActivity.sendBindMessageCallBack(new DownloadDialogCallBack(this, title, listener));
        }
    }


    /**
     * The value is shown as given: 42 sets the bar to 42 and the text to "42%"; nothing happens
     * unless the dialog is showing and both views are set.
     */
    public void setDownloadDialog(BaseActivity ownerActivity, int i) {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            if (downloadProgress != null && downloadText != null) {
                downloadProgress.setProgress(i);
                downloadText.setText(String.valueOf(i) + "%");
            }
        }

    }

    /**
     * The dialog is dismissed only while the activity is alive and the dialog is showing.
     */
    public void canelDownloadDialo(BaseActivity ownerActivity) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
        }
    }

    // 选择框
    public void showSelectDialog(BaseActivity ownerActivity, String title, List<String> data,
                                 final OnListViewSelectListener<String> listener) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            ownerActivity.sendBindMessageCallBack(new SelectDialogCallBack(this, title, data, listener));
        }
    }

    // 当前Activity的默认显示屏，用于按屏幕比例设置对话框大小
    public static Display getDisplay(Activity activity) {
        // Reads the activity's default display through its WindowManager; the caller must pass a
        // non-null activity.
        return activity.getWindowManager().getDefaultDisplay();
    }
}
