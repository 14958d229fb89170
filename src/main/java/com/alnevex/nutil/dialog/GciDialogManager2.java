package com.alnevex.nutil.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.ViewGroup;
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

/**
 * Same dialog calls as GciDialogManager, built on its own callback classes. Show methods skip a
 * null or finishing activity and pass a callback to sendBindMessageCallBack.
 */
public class GciDialogManager2 {
    Toast toast = null;// 复用同一个Toast,避免重复弹出
    Dialog downloadDialog;
    TextView downloadText;
    ProgressBar downloadProgress;
    private static GciDialogManager2 instance;

    /**
     * Created on the first call. Later calls return the same instance.
     */
    public static GciDialogManager2 getInstance() {
        if (instance == null) {
            instance = new GciDialogManager2();
        }
        return instance;
    }

    /**
     * 描述：对话框
     *
     * @param title         信息标题
     * @param content       信息内容
     * @param normal        （是否正常显示一般为提示，false为警示）
     * @param okClick       监听
     * @param ownerActivity 所属父级
     * @param actionname    按钮文字（为null时使用默认文字）
     */
    public void showMessageBox(final String title, final String content, final boolean normal,
                               final OnMessageBoxClickListener okClick, BaseActivity ownerActivity, final String actionname) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            ownerActivity.sendBindMessageCallBack(new MessageBoxCallBack2(this, ownerActivity, title, normal, content, actionname, okClick));
        }
    }

    /**
     * 描述：确认框
     *
     * @param title         信息标题
     * @param content       信息内容
     * @param normal        （是否正常显示一般为提示，false为警示）
     * @param okClick       监听
     * @param ownerActivity 所属父级
     * @param object        显示的按钮
     */
    public void showComfire(final String title, final String content, final String[] object,
                            final boolean normal, final OnComfireListener okClick, BaseActivity ownerActivity) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            ownerActivity.sendBindMessageCallBack(new ConfirmDialogCallBack2(this, ownerActivity, title, normal, content, object, okClick));
        }
    }


    /**
     * 描述：提示文本
     *
     * @param infoMsg       需要显示的信息
     * @param ownerActivity 所属父级
     */
    public void showTextToast(final String infoMsg, BaseActivity ownerActivity) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            // ToastCallBack2 reuses the toast field, so a new message replaces the text of the
            // toast already created.
            ownerActivity.sendBindMessageCallBack(new ToastCallBack2(this, infoMsg));
        }
    }

    /**
     * 描述：启动加载动画
     *
     * @param message       加载文字提示
     * @param ownerActivity 所属父级
     * @param group         加载视图的父容器（为null时添加到Activity）
     */
    public void showLoading(final String message, BaseActivity ownerActivity, ViewGroup group) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            // A null group is passed on as is. LoadingGroupCallBack then adds the view over the
            // activity's content.
            ownerActivity.sendBindMessageCallBack(new LoadingGroupCallBack(this, message, group));
        }
    }

    /**
     * 描述：日期和时间的选择框
     *
     * @param ownerActivity 所属父级
     */
    public void showDatePicker(BaseActivity ownerActivity, final OnComfireEditListener okClick) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            ownerActivity.sendBindMessageCallBack(new DatePickerCallBack(this, okClick));
        }
    }

    /**
     * 描述：设置加载提示文本
     *
     * @param ownerActivity 所属父级
     * @param text          加载文字提示
     */
    public void setLoadText(BaseActivity ownerActivity, String text) {
        try {
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                // Only a showing load dialog is updated. Exceptions are ignored and leave the text
                // unchanged.
                if (ownerActivity.getLoadDialog() != null && ownerActivity.getLoadDialog().isShowing()) {
                    TextView tv = (TextView) ownerActivity.getLoadDialog().getWindow().findViewById(R.id.txt_loading);
                    tv.setText(text);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 描述：下载提示
     *
     * @param ownerActivity 所属父级
     * @param title         提示文字
     * @param text          未使用
     * @param listener      控件监听
     */

    public void showDownloadDialog(BaseActivity ownerActivity, final String title, final String text, final OnMessageBoxClickListener listener) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            // A showing download dialog is dismissed first, so at most one is shown.
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
            ownerActivity.sendBindMessageCallBack(new DownloadDialogCallBack2(this, title, listener));
        }
    }


    /**
     * 描述：设置下载进度
     *
     * @param ownerActivity 所属父级
     * @param percentage    下载百分比
     */
    public void setDownloadDialog(BaseActivity ownerActivity, int percentage) {
        // Progress changes only while the dialog is showing and its views are set. A percentage of
        // 45 becomes "45%".
        if (downloadDialog != null && downloadDialog.isShowing()) {
            if (downloadProgress != null && downloadText != null) {
                downloadProgress.setProgress(percentage);
                downloadText.setText(String.valueOf(percentage) + "%");
            }
        }
    }

    /**
     * 描述：关闭下载对话框
     *
     * @param ownerActivity 所属父级
     */
    public void canelDownloadDialo(BaseActivity ownerActivity) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            // Does nothing when the activity is finishing or no download dialog is showing.
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
        }
    }

    /**
     * 描述：选择框
     *
     * @param ownerActivity 所属父级
     * @param title         提示标题
     * @param data          显示列表
     * @param listener      点击监听
     */
    public void showSelectDialog(BaseActivity ownerActivity, String title, List<String> data,
                                 final OnListViewSelectListener<String> listener) {
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            ownerActivity.sendBindMessageCallBack(new SelectDialogCallBack2(this, title, data, listener));
        }
    }

    // 当前Activity的默认显示屏，用于按屏幕比例设置对话框大小
    public static Display getDisplay(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }
}
