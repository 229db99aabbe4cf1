package com.telrilio.common.listener;

import android.view.View;

// Forwards a click to the callback together with the id this listener was created for.
public final class PositionClickListener implements View.OnClickListener {
   final PositionClickListener.Callback callback;
   final int position;

   public PositionClickListener(PositionClickListener.Callback callback, int position) {
      this.callback = callback;
      this.position = position;
   }

   public void onClick(View v) {
      // Passes the position fixed at construction, not one derived from the clicked view.
      callback._internalCallbackOnClick(position, v);
   }

   public interface Callback {
      void _internalCallbackOnClick(int position, View view);
   }
}
