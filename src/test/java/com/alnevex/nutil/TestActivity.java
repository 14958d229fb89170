/*
 * A minimal BaseActivity for tests: after the base setup, onCreate installs an empty FrameLayout,
 * kept in content, as the whole view.
 */
package com.alnevex.nutil;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alnevex.nutil.base.BaseActivity;

/** A screen of an app built on the library, with an empty content view. */
public class TestActivity extends BaseActivity {
	public FrameLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = new FrameLayout(this);
		setContentView(content);
	}

	public static class Other extends TestActivity {
	}
}
