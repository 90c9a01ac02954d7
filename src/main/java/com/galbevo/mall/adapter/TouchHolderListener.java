package com.galbevo.mall.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

// Forwards touches on the nested list to the item view of the holder
public final class TouchHolderListener
  implements View.OnTouchListener
{
  public final BaseViewHolder holder;
  
  public TouchHolderListener(BaseViewHolder holder)
  {
    this.holder = holder;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // Returns the item view's result. When that is true, the nested list's own touch handling is
    // skipped.
    return this.holder.itemView.onTouchEvent(event);
  }
}
