package com.mivorio.dev750372.app866353;

public final class ViewAttrs {
	public static final class Styleable {
		/**
		 * Indices: 0 adjust, 1 heightRatio, 2 targetView, 3 widthRatio.
		 */
		public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}
}
