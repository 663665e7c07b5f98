/*
 * Grid layout manager that picks its column count from the attached RecyclerView's width. On
 * attach it stores a weak reference to the view and recomputes the span count. If the view has no
 * width yet, a one-shot global layout listener recomputes after layout. The count starts from the
 * constructor's value and grows in steps while the column width moves closer to a reference width
 * from DisplayHelper. Detaching clears the reference, so later recomputes fall back to the
 * minimum.
 */
package com.mivorio.dev750372.app866353;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
  extends GridLayoutManager
{
  /**
   * Mirrors the last value passed to setSpanCount, kept in step by the override below.
   */
  protected int spanCount;
  /**
   * The span count given at construction: every recompute starts from it as the minimum.
   */
  protected final int minSpanCount;
  /**
   * A weak reference, so the manager does not hold on to a RecyclerView; it is empty until attach
   * and after detach.
   */
  protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);
  
  public ColumnGridLayoutManager(Context context, int spanCount)
  {
    super(context, spanCount);
    this.minSpanCount = spanCount;
  }
  
  /**
   * With no attached view, or when adaptive columns are off, the result is just the given minimum.
   */
  protected final int computeSpanCount(int minSpanCount)
  {
    RecyclerView view = this.recyclerRef.get();
    if (view == null) {
      return minSpanCount;
    }
    if (view.getWidth() == 0)
    {
      // Not laid out yet; recompute once the width is known
      view.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(view));
      return minSpanCount;
    }
    Context context = view.getContext();
    if (DisplayHelper.supportsAdaptiveColumns(context))
    {
      int width = view.getWidth();
      // The target column width is the reference width divided into the minimum number of columns;
      // e.g. a reference of 600 with a minimum of 2 gives 300.
      int targetColumnWidth = DisplayHelper.getReferenceWidth(context) / minSpanCount;
      int step = 0;
      int bestDiff = Integer.MAX_VALUE;
      int bestSpanCount = minSpanCount;
      int previousDiff = Integer.MAX_VALUE;
      // Pick the span count whose column width is closest to the target width
      while (step < 9)
      {
        int candidate = minSpanCount + step;
        // At most nine candidates are tried, from the minimum up to the minimum plus 8. Example:
        // width 1000 and target 300 give 500 for 2 columns (diff 200), 333 for 3 (diff 33) and 250
        // for 4 (diff 50), so 3 is returned. Integer division truncates the column width.
        int diff = Math.abs(width / candidate - targetColumnWidth);
        if (diff < bestDiff)
        {
          bestSpanCount = candidate;
          bestDiff = diff;
        }
        else if (diff > previousDiff)
        {
          // The search stops once a difference rises above the previous one, because more columns
          // only make them narrower; an equal difference keeps the smaller count.
          return bestSpanCount;
        }
        step++;
        previousDiff = diff;
      }
      return bestSpanCount;
    }
    return minSpanCount;
  }
  
  public void onAttachedToWindow(RecyclerView recyclerView)
  {
    super.onAttachedToWindow(recyclerView);
    this.recyclerRef = new WeakReference<RecyclerView>(recyclerView);
    // Recomputing here replaces any span count set before attach.
    setSpanCount(computeSpanCount(this.minSpanCount));
  }
  
  public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler)
  {
    super.onDetachedFromWindow(recyclerView, recycler);
    // Cleared on detach, so a pending listener or a later recompute finds no view and uses the
    // minimum.
    this.recyclerRef = new WeakReference<RecyclerView>(null);
  }
  
  public void setSpanCount(int spanCount)
  {
    super.setSpanCount(spanCount);
    this.spanCount = spanCount;
  }
  
  /**
   * Holds a strong reference to the view only until its single layout callback runs and
   * unregisters it.
   */
  protected final class SpanCountUpdater
    implements ViewTreeObserver.OnGlobalLayoutListener
  {
    private RecyclerView recyclerView;
    
    public SpanCountUpdater(RecyclerView recyclerView)
    {
      this.recyclerView = recyclerView;
    }
    
    public final void onGlobalLayout()
    {
      View view = this.recyclerView;
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        // The listener removes itself first, so the recompute runs once per registration. Before
        // Jelly Bean the method had the older name.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      ((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.minSpanCount));
    }
  }
}
