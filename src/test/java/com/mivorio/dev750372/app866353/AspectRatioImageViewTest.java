/*
 * Measures AspectRatioImageView with a 200x100 drawable under explicit measure specs and checks
 * the sizes it reports. Attributes set which sides may adjust, and optionally an ancestor whose
 * width, times a ratio, bounds the view.
 */
package com.mivorio.dev750372.app866353;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
	/**
	 * The adjust flags come through a built attribute set, as if inflated from XML.
	 */
	private static AspectRatioImageView view(String adjust, Drawable drawable) {
		AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, adjust).build());
		view.setImageDrawable(drawable);
		return view;
	}

	private static Drawable drawable200x100() {
		ShapeDrawable drawable = new ShapeDrawable();
		drawable.setIntrinsicWidth(200);
		drawable.setIntrinsicHeight(100);
		return drawable;
	}

	private static void measure(AspectRatioImageView view, int widthMode, int width, int heightMode, int height) {
		view.measure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
	}

	@Test
	public void adjustFlagsFitTheDrawableAndKeepItsRatio() {
		AspectRatioImageView both = view("width|height", drawable200x100());
		// Both sides adjust within 300x300: the width takes 300 and the 2:1 ratio gives 150.
		measure(both, MeasureSpec.AT_MOST, 300, MeasureSpec.AT_MOST, 300);
		assertEquals(300, both.getMeasuredWidth());
		assertEquals(150, both.getMeasuredHeight());

		AspectRatioImageView width = view("width", drawable200x100());
		// Width fixed at 400, so the height follows: 400 / 2 = 200, within the 1000 allowed.
		measure(width, MeasureSpec.EXACTLY, 400, MeasureSpec.AT_MOST, 1000);
		assertEquals(400, width.getMeasuredWidth());
		assertEquals(200, width.getMeasuredHeight());

		AspectRatioImageView height = view("height", drawable200x100());
		// Height fixed at 300, so the width follows: 300 * 2 = 600, within 1000.
		measure(height, MeasureSpec.AT_MOST, 1000, MeasureSpec.EXACTLY, 300);
		assertEquals(600, height.getMeasuredWidth());
		assertEquals(300, height.getMeasuredHeight());

		// A ColorDrawable has no intrinsic size and so no ratio; the exact specs stand.
		AspectRatioImageView noIntrinsicSize = view("width|height", new ColorDrawable());
		measure(noIntrinsicSize, MeasureSpec.EXACTLY, 300, MeasureSpec.EXACTLY, 500);
		assertEquals(300, noIntrinsicSize.getMeasuredWidth());
		assertEquals(500, noIntrinsicSize.getMeasuredHeight());
	}

	@Test
	public void targetAncestorWithARatioNarrowsTheSpace() {
		AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet()
						.addAttribute(R.attr.adjust, "width")
						.addAttribute(R.attr.targetView, "@id/recycler")
						.addAttribute(R.attr.widthRatio, "0.5")
						.build());
		view.setImageDrawable(drawable200x100());
		view.setPadding(10, 0, 10, 0);
		FrameLayout target = new FrameLayout(RuntimeEnvironment.getApplication());
		target.setId(R.id.recycler);
		// The target is never measured or laid out, so the 600 in the expected size comes from
		// these layout params.
		target.setLayoutParams(new ViewGroup.LayoutParams(600, ViewGroup.LayoutParams.MATCH_PARENT));
		target.addView(view);

		// The exact 1000 width gives way to the target's share.
		measure(view, MeasureSpec.EXACTLY, 1000, MeasureSpec.AT_MOST, 1000);
		// 600 * 0.5 - 20 = 280 wide, so the 2:1 drawable is 140 high.
		assertEquals(140, view.getMeasuredHeight());
	}
}
