/*
 * Sizes an ImageView from its drawable's aspect ratio during measurement. The constructor reads
 * the adjust bits, an optional ancestor id and two ratios from styled attributes once, into final
 * fields. onMeasure starts from the space the parent offers minus padding. It may shrink that
 * space to a fraction of the ancestor whose id matches. It then turns the space into exact measure
 * specs scaled from the drawable's intrinsic size. With no drawable, no adjust flag or an unknown
 * intrinsic size, it defers to the normal ImageView measure.
 */
package com.mivorio.dev750372.app866353;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView
  extends ImageView
{
  private final boolean adjustHeight;
  private final boolean adjustWidth;
  private final double heightRatio;
  private final int targetViewId;
  private final double widthRatio;
  
  /**
   * Passes a default style attribute of 0, so no default style attribute is looked up from the
   * theme.
   */
  public AspectRatioImageView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    // Defaults give no flags, no target (-1) and ratios of 1.
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
    // adjust is a bit set: 0x1 turns on adjustWidth and 0x2 turns on adjustHeight, so a value of
    // 3 turns on both.
    this.adjustWidth = (array.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 0x1) == 1;
    this.adjustHeight = (array.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 0x2) == 2;
    this.targetViewId = array.getResourceId(R.styleable.AspectRatioImageView_targetView, -1);
    this.widthRatio = array.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0F);
    this.heightRatio = array.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0F);
    array.recycle();
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int horizontalPadding = getPaddingLeft() + getPaddingRight();
    int verticalPadding = getPaddingTop() + getPaddingBottom();
    // The bounds are doubles so the ratio arithmetic keeps fractions until the final rounding; a
    // bound goes negative when padding is larger than the spec size.
    double maxWidth = View.MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
    double maxHeight = View.MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
    // The ancestor search runs only when a target id is set and at least one ratio differs from 1;
    // with both ratios at 1 the target has no effect.
    if ((this.targetViewId != -1) && ((this.widthRatio != 1.0D) || (this.heightRatio != 1.0D)))
    {
      // Limit the available size to a fraction of the ancestor with the target id
      ViewParent parent = getParent();
      while (true)
      {
        // The walk ends at the first parent that is not a View, such as the view root, so a target
        // that is never found leaves the bounds unchanged.
        View view = parent instanceof View ? (View)parent : null;
        if (view == null) {
          break;
        }
        if (view.getId() == this.targetViewId)
        {
          ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
          if (layoutParams != null)
          {
            // A fixed layout width takes priority over the measured width; e.g. a target 400 px
            // wide, widthRatio 0.5 and 20 px of horizontal padding give a limit of 180.
            double limitWidth = (layoutParams.width > 0 ? layoutParams.width : view.getMeasuredWidth()) * this.widthRatio - horizontalPadding;
            double limitHeight;
            if (layoutParams.height > 0) {
              limitHeight = layoutParams.height * this.heightRatio - verticalPadding;
            } else {
              limitHeight = view.getMeasuredHeight() * this.heightRatio - verticalPadding;
            }
            // A limit can only tighten a bound, never widen it. A non-positive limit is ignored,
            // for instance one from a match_parent target that has not been measured yet.
            if ((limitWidth > 0.0D) && (maxWidth > limitWidth)) {
              maxWidth = limitWidth;
            }
            if ((limitHeight > 0.0D) && (maxHeight > limitHeight)) {
              maxHeight = limitHeight;
            }
          }
          // Only the nearest matching ancestor is used, and a match without layout params applies
          // no limit.
          break;
        }
        parent = view.getParent();
      }
    }
    Drawable drawable = getDrawable();
    if (drawable != null)
    {
      if ((this.adjustWidth) && (this.adjustHeight))
      {
        double intrinsicWidth = drawable.getIntrinsicWidth();
        double intrinsicHeight = drawable.getIntrinsicHeight();
        if ((intrinsicWidth > 0.0D) && (intrinsicHeight > 0.0D))
        {
          // Fit the drawable inside the available space, keeping its aspect ratio
          double scale = Math.min(Math.abs(maxWidth / intrinsicWidth), Math.abs(maxHeight / intrinsicHeight));
          // Example: a 200x100 drawable in 300x300 of space gives scale min(1.5, 3) = 1.5, so it
          // is measured at 300x150 plus padding, both EXACTLY. Adding 0.5 before the int cast
          // rounds to the nearest pixel, and Math.abs keeps the scale positive when a bound went
          // negative.
          super.onMeasure(View.MeasureSpec.makeMeasureSpec((int)(intrinsicWidth * scale + 0.5D) + horizontalPadding, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int)(intrinsicHeight * scale + 0.5D) + verticalPadding, View.MeasureSpec.EXACTLY));
          return;
        }
        // Drawables without an intrinsic size, such as plain colors, report -1 and fall back to
        // normal measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        return;
      }
      if (this.adjustWidth)
      {
        double intrinsicWidth = drawable.getIntrinsicWidth();
        if (intrinsicWidth > 0.0D)
        {
          // The width spec passes through unchanged and only the height is forced; e.g. maxWidth
          // 300 with a 200x100 drawable gives a height of 150 plus vertical padding.
          super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int)(0.5D + maxWidth * drawable.getIntrinsicHeight() / intrinsicWidth) + verticalPadding, View.MeasureSpec.EXACTLY));
          return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        return;
      }
      if (this.adjustHeight)
      {
        double intrinsicHeight = drawable.getIntrinsicHeight();
        if (intrinsicHeight > 0.0D)
        {
          // Mirrors the width case: the height spec stays, and the width becomes maxHeight times
          // the drawable's width-to-height ratio plus horizontal padding.
          super.onMeasure(View.MeasureSpec.makeMeasureSpec((int)(0.5D + maxHeight * drawable.getIntrinsicWidth() / intrinsicHeight) + horizontalPadding, View.MeasureSpec.EXACTLY), heightMeasureSpec);
          return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        return;
      }
      // With no adjust flag set, any target limit found above has no effect on the result.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
