/*
 * Shows a loading overlay when the activity runs this callback. It hides any previous load view
 * and inflates loading_layout with the message and a running frame animation. The view is added to
 * fill either the given group or the activity's content. It is then handed to setLoadDialog and
 * faded in from alpha 0.1 to 1 with a duration of 200.
 */
package com.alnevex.nutil.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.nutil.Animation.AnimationManager;
import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BindHandlerCallBack;
import com.alnevex.until.R;

final class LoadingGroupCallBack extends BindHandlerCallBack {
    final GciDialogManager2 manager;
    private final String message;
    private final ViewGroup group;

    LoadingGroupCallBack(GciDialogManager2 manager, String message, ViewGroup group){
        this.manager = manager;
        this.message = message;
        this.group = group;
    }

    @Override
    public final void callBack(BaseActivity activity) {
        // The previous load view is only hidden, not removed, so it stays in its parent.
        if (activity.getLoadView() != null) {
            if (activity.getLoadView().getVisibility() != View.GONE) {
                activity.getLoadView().setVisibility(View.GONE);
            }
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.loading_layout, null);
        TextView tv_tips = (TextView) view.findViewById(R.id.txt_loading);
        tv_tips.setText(message);
        ImageView iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
        // The iv_loading background must be an AnimationDrawable, or the cast throws.
        AnimationDrawable ad = (AnimationDrawable) iv_loading.getBackground();
        ad.start();
        // FILL_PARENT is the same value as MATCH_PARENT, so the overlay covers its whole parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        if (group != null) {
            group.addView(view, layoutParams);
        } else {
            // Without a group, the overlay goes over the activity's existing content.
            activity.addContentView(view, layoutParams);
        }
        activity.setLoadDialog(view);
        // 淡入显示加载视图
        AnimationManager.getInstance().startAlphaAnimation(view, 0.1f, 1, 200, false, null);
    }
}
