/*
 * ListView that adds a hidden loading footer and listens to its own scroll state. When scrolling
 * stops at the last row and at least a page of rows is shown, it asks the OnRefreshListener to
 * load more. The listener's result decides whether the footer shows, and the listener must be set
 * before the first scroll stops.
 */
package com.alnevex.nutil.comm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alnevex.until.R;

public class PullListView extends ListView implements OnScrollListener {

	public View footerView = null;

	/**
	 * Refreshed from the listener every time scrolling goes idle.
	 */
	int pageSize;

	boolean loadingMore;

	private OnRefreshListener refreshListener;
	
	public PullListView(Context context) {
		super(context);
		initView(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// 获取一页显示几条
			pageSize = refreshListener.getPageSize();
			// getCount includes the footer, so the last visible position is the footer itself;
			// rows must number at least pageSize.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && view.getCount() >= pageSize) {
				// 滚动到底部时加载更多：加载成功则隐藏footerView，否则显示footerView
				loadingMore = refreshListener.onLoadMore();
				// true hides the footer and false keeps it visible.
				if (loadingMore) {
					footerView.setVisibility(View.GONE);
				} else {
					footerView.setVisibility(View.VISIBLE);
				}
			}
			
			break;
		}
	}

	public interface OnRefreshListener {

		public int getPageSize();
		public boolean onLoadMore();
	
	}

	public void initView(Context context) {
		// Inflated with no parent, so the footer takes its layout params from the list.
		footerView = LayoutInflater.from(context).inflate(R.layout.listview_loading_footer, null);
		addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		// The list registers as its own scroll listener, and a listener set later replaces it and
		// stops load-more.
		this.setOnScrollListener(this);
	}

	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);

	}
}
