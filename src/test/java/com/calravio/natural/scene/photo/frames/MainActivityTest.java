/*
 * Checks each MainActivity button by the intent it starts, using GalleryTest.click, and checks
 * that launch places an AdView in the ad layout. A fresh activity is built for each test, so no
 * test sees another's clicks.
 */
package com.calravio.natural.scene.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.calravio.natural.scene.photo.frames.constant.Constant;
import com.calravio.natural.scene.photo.frames.gallery.MyGallery;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
   private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

   private Intent click(int id) {
      return GalleryTest.click(activity, id);
   }

   @Test
   public void launchShowsBannerInAdLayout() {
      // The banner must be the first child of the ad layout.
      assertTrue(((LinearLayout)activity.findViewById(R.id.adlayout)).getChildAt(0) instanceof AdView);
   }

   @Test
   public void startOpensBackChanger() {
      assertEquals(BackChangerActivity.class.getName(), click(R.id.startBtn).getComponent().getClassName());
   }

   @Test
   public void myWorkOpensGallery() {
      assertEquals(MyGallery.class.getName(), click(R.id.myWork).getComponent().getClassName());
   }

   @Test
   public void shareOpensChooserWithStoreLink() {
      // The share button starts a chooser around a plain-text send intent that carries the store
      // link.
      Intent chooser = click(R.id.moreBtn);
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals("text/plain", share.getType());
      assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(Constant.AppUrl));
   }

   @Test
   public void backPressFinishes() {
      // Back press must finish the activity.
      activity.onBackPressed();
      assertTrue(activity.isFinishing());
   }
}
