/*
 * Shows a list of strings as single-text rows in a ListView for a selection dialog, reusing row
 * views through a holder stored in each view's tag. The overridden hooks build row views, match an
 * item to a key by string equality, and pass a selection on to a listener when one has been set.
 */
package com.alnevex.nutil.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.nutil.base.BaseGciAdapter;
import com.alnevex.nutil.base.callbackinterface.OnListViewSelectListener;
import com.alnevex.until.R;

public class DialogSelectAdapter extends BaseGciAdapter<String, String> {

	private LayoutInflater inflater = null;
	private OnListViewSelectListener<String> listener = null;

	public DialogSelectAdapter(ListView listView, Context context) {
		super(listView, context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean setListItemWhere(String col, String key) {
		// Matching is exact and case-sensitive, and a null key gives false.
		if (col.equals(key)) {
			return true;
		}
		return false;
	}

	@Override
	public View getListView(int positon, View convertView, ViewGroup parent,
			Context context, String model) {
		// The holder caches the TextView lookup, so a recycled convertView only needs its text
		// replaced.
		ViewHolder holder;
		// 加载布局为一个视图
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.custom_select_dialog_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.txt_select_dialog_item);
			// 将符合要求的视图保存
			convertView.setTag(holder);
		} else {
			// 取出保存的视图
			holder = (ViewHolder) convertView.getTag();
		}
		// 取到布局后改变其中的显示内容
		holder.textView.setText(model);
		return convertView;
	}

	/**
	 * 重写回调事件
	 */
	@Override
	protected void selectPostion(String model, int position) {
		// Until setOnListViewSelectListener is called, selections are ignored.
		if (listener != null) {
			listener.onSelected(model, position);
		}
	};

	public void setOnListViewSelectListener(
			OnListViewSelectListener<String> listener) {
		this.listener = listener;
	}

	public class ViewHolder {
		public TextView textView;
	}

}
