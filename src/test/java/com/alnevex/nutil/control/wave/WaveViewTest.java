/*
 * Builds WaveView both from XML attributes (mode 0) and from a WaveInfo (mode 1). It checks the
 * drawer and fill children it adds, their paints and sizes, how progress is clamped and how
 * progress is saved and restored. Each view is measured at 400 px wide by the layout helper before
 * its sizes are read.
 */
package com.alnevex.nutil.control.wave;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alnevex.nutil.DialogTest;
import com.alnevex.nutil.TestActivity;
import com.alnevex.until.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaveViewTest {

	private static void layout(View view, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 400, height);
	}

	private static int savedProgress(WaveView view) {
		// Progress is read through the saved state.
		return ((WaveView.SavedState) view.onSaveInstanceState()).progress;
	}

	@Test
	public void waveFromXmlAttributesStacksTheDrawerOverTheWater() {
		TestActivity activity = DialogTest.open();
		AttributeSet attributes = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.firstColor, "#FF0000FF")
				.addAttribute(R.attr.secondColor, "#FF00FF00")
				.addAttribute(R.attr.progress, "60")
				.addAttribute(R.attr.waveHeight, "1")
				.build();
		WaveView view = new WaveView(activity, attributes);
		view.setId(1);
		// Mode 0 takes its values from the attribute set passed to the constructor.
		view.init(0, null);
		WaveDrawer drawer = (WaveDrawer) view.getChildAt(0);
		WaveFillView water = (WaveFillView) view.getChildAt(1);
		// The alpha bits are masked off, because the paint's alpha is set separately to
		// firstAlpha.
		assertEquals(Color.BLUE & 0xFFFFFF, drawer.getFirstPaint().getColor() & 0xFFFFFF);
		assertEquals(drawer.firstAlpha, drawer.getFirstPaint().getAlpha());
		assertEquals(Color.GREEN & 0xFFFFFF, drawer.getSecondPaint().getColor() & 0xFFFFFF);
		// A waveHeight of "1" is expected to give a drawer 32 px high; the WaveInfo test expects
		// 10 px for a waveHeight of 3.
		assertEquals(32, drawer.getLayoutParams().height);
		assertEquals(60, savedProgress(view));

		final List<Paint> used = new ArrayList<Paint>();
		// This canvas only records the paints passed to drawRect, to show that the fill draws with
		// both of the drawer's paints.
		water.draw(new Canvas() {
			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				used.add(paint);
			}
		});
		assertTrue(used.contains(drawer.getFirstPaint()));
		assertTrue(used.contains(drawer.getSecondPaint()));

		layout(view, 500);
		// Progress above 100 is expected to be clamped to 100.
		view.setProgress(150);
		assertEquals(100, savedProgress(view));
		view.setProgress(50);
		// At a height of 500, progress 50 is expected to place the drawer 250 px down.
		assertEquals(250, ((LinearLayout.LayoutParams) drawer.getLayoutParams()).topMargin);
	}

	@Test
	public void waveFromInfoKeepsProgressAcrossSaveAndRestore() {
		TestActivity activity = DialogTest.open();
		WaveView view = new WaveView(activity, null);
		WaveView.WaveInfo info = new WaveView.WaveInfo(view);
		info.firstColor = Color.RED;
		info.secondColor = Color.YELLOW;
		info.progress = 30;
		info.waveHeight = 3;
		info.waveLength = 2;
		info.waveSpeed = 1;
		view.init(1, info);
		assertEquals(2, view.getChildCount());
		assertEquals(10, ((WaveDrawer) view.getChildAt(0)).getLayoutParams().height);
		layout(view, 500);
		assertEquals(400, view.getChildAt(1).getWidth());
		// The fill is expected to take the 490 px left after the drawer's 10.
		assertEquals(490, view.getChildAt(1).getHeight());
		view.setProgress(45);
		Parcelable state = view.onSaveInstanceState();

		WaveView restored = new WaveView(activity, null);
		restored.init(1, info);
		// Restoring into a fresh view built from the same info must bring back 45, not the info's
		// 30.
		restored.onRestoreInstanceState(state);
		assertEquals(45, savedProgress(restored));

		try {
			// Mode 1 without a WaveInfo is expected to throw with this message.
			new WaveView(activity, null).init(1, null);
			fail("init 1 needs a WaveInfo");
		} catch (Exception e) {
			assertEquals("没有提供参数", e.getMessage());
		}
	}
}
