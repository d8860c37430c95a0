/*
 * Holds the helpers the other test classes share (folder, click, finishTasks, openMyWork, cells)
 * and the tests for MyGallery and ImageDetail. Each test writes pictures into the folder, opens My
 * Work through the main screen's button and waits for the gallery's background scan. It then
 * checks the grid count, the full-size view, the delete dialog, the send intents or the banner's
 * visibility. openPicture pauses and stops the gallery before building ImageDetail, so a later
 * restart of the same controller makes the gallery scan the folder again.
 */
package com.calravio.natural.scene.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.calravio.natural.scene.photo.frames.constant.Constant;
import com.calravio.natural.scene.photo.frames.gallery.ImageDetail;
import com.calravio.natural.scene.photo.frames.gallery.MyGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

   static File folder() {
      // The folder under the app's files directory, where the tests expect saved pictures to go.
      return new File(RuntimeEnvironment.getApplication().getFilesDir(), "LovelyFramesPhotos");
   }

   static Intent click(Activity activity, int id) {
      activity.findViewById(id).performClick();
      // Returns the intent the click started, or null if the click started none.
      return shadowOf(activity).getNextStartedActivity();
   }

   /** Lets MyGallery's AsyncTask finish its background work, then runs its onPostExecute. */
   static void finishTasks() throws Exception {
      // SERIAL_EXECUTOR runs tasks one at a time in the order they are queued, so once this marker
      // has run, every task queued before it has finished its background work; this holds only if
      // MyGallery's task runs on that executor.
      FutureTask<Void> marker = new FutureTask<Void>(() -> null);
      AsyncTask.SERIAL_EXECUTOR.execute(marker);
      // The timeout makes a stuck task fail the test after 10 seconds instead of hanging it.
      marker.get(10, TimeUnit.SECONDS);
      // Idling the main looper runs the onPostExecute that the finished task posted there.
      shadowOf(Looper.getMainLooper()).idle();
   }

   static ActivityController<MyGallery> openMyWork() throws Exception {
      Intent myWork = click(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.myWork);
      // setup runs create, start and resume; the scan those steps start is finished by finishTasks
      // below.
      ActivityController<MyGallery> gallery = Robolectric.buildActivity(MyGallery.class, myWork).setup();
      finishTasks();
      return gallery;
   }

   private static File picture(String name) throws Exception {
      folder().mkdirs();
      File file = new File(folder(), name);
      try (FileOutputStream out = new FileOutputStream(file)) {
         // A blank 60 by 80 picture; tappingCellOpensThatPictureFullSize checks these exact sizes.
         Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
      return file;
   }

   static int cells(ActivityController<MyGallery> gallery) {
      return ((GridView)gallery.get().findViewById(R.id.gridView)).getCount();
   }

   private static ImageDetail openPicture(ActivityController<MyGallery> gallery, int position) {
      ((GridView)gallery.get().findViewById(R.id.gridView)).performItemClick(null, position, 0);
      Intent detail = shadowOf(gallery.get()).getNextStartedActivity();
      // Stopping the gallery as a real switch of screens would, so that restart can be tested for
      // a rescan.
      gallery.pause().stop();
      return Robolectric.buildActivity(ImageDetail.class, detail).setup().get();
   }

   private static void answerDelete(ImageDetail detail, int button) {
      detail.findViewById(R.id.delButton).performClick();
      ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
      // Runs whatever the dialog's button posted to the main looper before the test checks the
      // result.
      shadowOf(Looper.getMainLooper()).idle();
   }

   private static Intent chosen(ImageDetail detail, int button) {
      Intent chooser = click(detail, button);
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      // The chooser carries the real send intent in EXTRA_INTENT.
      Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, send.getAction());
      return send;
   }

   @Test
   public void myWorkListsEveryPicture() throws Exception {
      picture("a.jpg");
      picture("b.jpg");
      // The empty text file is counted too, so the grid must list every file in the folder, not
      // only pictures.
      new FileOutputStream(new File(folder(), "notes.txt")).close();
      assertEquals(3, cells(openMyWork()));
   }

   @Test
   public void emptyOrMissingFolderGivesEmptyGrid() throws Exception {
      // First with no folder, then with an empty one.
      assertEquals(0, cells(openMyWork()));
      folder().mkdirs();
      assertEquals(0, cells(openMyWork()));
   }

   @Test
   public void tappingCellOpensThatPictureFullSize() throws Exception {
      picture("a.jpg");
      picture("b.jpg");
      ActivityController<MyGallery> gallery = openMyWork();
      ImageDetail detail = openPicture(gallery, 1);
      // Assumes the grid keeps the same order that File.list gives here.
      assertEquals(folder().list()[1], detail.getIntent().getStringExtra("ImgUrl"));
      Bitmap shown = ((BitmapDrawable)((ImageView)detail.findViewById(R.id.mainImageView)).getDrawable()).getBitmap();
      assertEquals(60, shown.getWidth());
      assertEquals(80, shown.getHeight());
   }

   @Test
   public void deleteAsksFirstThenYesRemovesAndMyWorkRescans() throws Exception {
      picture("a.jpg");
      picture("b.jpg");
      ActivityController<MyGallery> gallery = openMyWork();
      ImageDetail detail = openPicture(gallery, 0);
      // Answering no must keep both files and leave the detail screen open.
      answerDelete(detail, AlertDialog.BUTTON_NEGATIVE);
      assertEquals(2, folder().list().length);
      assertFalse(detail.isFinishing());
      answerDelete(detail, AlertDialog.BUTTON_POSITIVE);
      assertEquals(1, folder().list().length);
      assertTrue(detail.isFinishing());
      // The restart must start a new scan, which finishTasks then finishes.
      gallery.restart().start().resume();
      finishTasks();
      assertEquals(1, cells(gallery));
   }

   @Test
   public void deletingLastPictureEmptiesMyWork() throws Exception {
      picture("a.jpg");
      ActivityController<MyGallery> gallery = openMyWork();
      answerDelete(openPicture(gallery, 0), AlertDialog.BUTTON_POSITIVE);
      gallery.restart().start().resume();
      finishTasks();
      assertEquals(0, cells(gallery));
   }

   @Test
   public void mailSendsPictureAsStream() throws Exception {
      File file = picture("a.jpg");
      Intent send = chosen(openPicture(openMyWork(), 0), R.id.mailButton);
      assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
      // The type is compared exactly, upper-case JPEG included.
      assertEquals("image/JPEG", send.getType());
      assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(Constant.AppUrl));
   }

   @Test
   public void shareSendsStoreLink() throws Exception {
      picture("a.jpg");
      Intent send = chosen(openPicture(openMyWork(), 0), R.id.shareButton);
      assertEquals("text/plain", send.getType());
      assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Constant.AppUrl));
   }

   @Test
   public void bannerShowsOnlyWhenOnline() throws Exception {
      picture("a.jpg");
      ActivityController<MyGallery> gallery = openMyWork();
      assertEquals(View.VISIBLE, gallery.get().findViewById(R.id.AddRelativeLayout).getVisibility());
      // With no active network, the gallery opened next must hide its banner.
      shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
      assertEquals(View.GONE, openMyWork().get().findViewById(R.id.AddRelativeLayout).getVisibility());
      // The gallery opened while online is reused here to show that ImageDetail checks the network
      // again when it opens.
      assertEquals(View.GONE, openPicture(gallery, 0).findViewById(R.id.AddRelativeLayout).getVisibility());
   }
}
