/*
 * Home screen: onCreate hides the title bar, starts the StartApp SDK, places a Google Mobile Ads
 * banner in adlayout and sends clicks on its three buttons to onClick. onClick chooses by view id
 * between opening BackChangerActivity, opening the MyGallery grid of saved photos, and a share
 * chooser carrying the store link. Back presses reach the StartApp SDK before the activity
 * finishes.
 */
package com.calravio.natural.scene.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.calravio.natural.scene.photo.frames.gallery.MyGallery;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainActivity extends Activity implements View.OnClickListener {
   private Button       startBtn, myWork, share;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // This must run before setContentView, because the platform rejects window features
      // requested after content is set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.activity_main);

      // The SDK is initialized here, before any of its ad calls, including the one in
      // onBackPressed.
      StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true);

      LinearLayout adLayout = (LinearLayout)findViewById(R.id.adlayout);
      AdView adView = new AdView(this);
      adView.setAdSize(AdSize.BANNER);
      adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
      // The banner is created in code and attached to its container before the request is made, so
      // it loads into a view that is already in the layout.
      adLayout.addView(adView);
      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);
      
      startBtn = (Button)findViewById(R.id.startBtn);
      myWork = (Button)findViewById(R.id.myWork);
      share = (Button)findViewById(R.id.moreBtn);

      // All three buttons share this activity as listener, and onClick tells them apart by id.
      startBtn.setOnClickListener(this);
      myWork.setOnClickListener(this);
      share.setOnClickListener(this);
   }

   @Override
   public void onClick(View v) {
      switch(v.getId()){
      case R.id.startBtn:
         Intent backChangerIntent = new Intent(this, BackChangerActivity.class);
			startActivity(backChangerIntent);
         break;
         
      case R.id.myWork:
         Intent myWorkIntent = new Intent(this, MyGallery.class);
         startActivity(myWorkIntent);
         break;
         
      case R.id.moreBtn:
         btnShareOnClick();
         break;

      default:
         break;
      }
   }
   
   @Override
   public void onBackPressed() {
      // The SDK gets the back event first; super then finishes the activity as usual.
      StartAppAd.onBackPressed(this);
      super.onBackPressed();
   }
   
   private void btnShareOnClick() {
      String url = "https://play.google.com/store/apps/details?id=com.calravio.natural.scene.photo.frames"; // Link
      Intent share = new Intent(Intent.ACTION_SEND);
      share.setType("text/plain");
      // The chosen target is cleared from this task when the task is reset, so returning to the
      // app shows this screen again.
      share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
      share.putExtra(Intent.EXTRA_SUBJECT, "Natural Frames");
      share.putExtra(Intent.EXTRA_TEXT,
            "Check out Natural Frames for Photos. Download it today from\n" + url);
      
      startActivity(Intent.createChooser(share, "Share this app via"));
   }
}
