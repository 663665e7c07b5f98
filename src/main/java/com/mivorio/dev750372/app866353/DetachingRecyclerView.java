/*
 * RecyclerView that swaps its adapter for null whenever it leaves the window, removing and
 * recycling its current item views; once reattached, it shows nothing until a new adapter is set.
 */
package com.mivorio.dev750372.app866353;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView
  extends RecyclerView
{
  public DetachingRecyclerView(Context context)
  {
    super(context);
  }
  
  public DetachingRecyclerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    swapAdapter(null, true);
  }
}
