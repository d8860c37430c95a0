// Stand-in for the ad SDK's banner view: an empty View, so that it can be added to a layout.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
   public AdView(Context context) {
      super(context);
   }

   // No ad is ever loaded, so the banner takes no room.
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      setMeasuredDimension(0, 0);
   }

   public void setAdSize(AdSize adSize) {
   }

   public void setAdUnitId(String adUnitId) {
   }

   /**
    * Loads nothing, unlike the SDK, which requests an ad asynchronously.
    */
   public void loadAd(AdRequest adRequest) {
   }
}
