/*
 * Drives BackChangerActivity under Robolectric the way a user reaches it: the field initialisers
 * press the start button on MainActivity and launch the activity with the intent that press
 * produced. pickScene taps the first cell and checks the picker intent. The tests then feed pick
 * results back through receiveResult and inspect the folder named by GalleryTest.folder, the image
 * saved there and the activity started next.
 */
package com.calravio.natural.scene.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.calravio.natural.scene.photo.frames.constant.Constant;
import com.calravio.natural.scene.photo.frames.gallery.ImageDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BackChangerActivityTest {
   private BackChangerActivity activity = Robolectric.buildActivity(BackChangerActivity.class,
         GalleryTest.click(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.startBtn))
         .setup().get();
   private GridView grid = activity.findViewById(R.id.gridView);
   /**
    * Decoded without options, so this is the scene as it looks before any photo is drawn on it;
    * the tests compare sizes and a corner pixel against it.
    */
   private Bitmap scene = BitmapFactory.decodeResource(activity.getResources(), Constant.imageGallery[0]);

   private Intent pickScene() {
      // A null view is enough here, since the listener only uses the position; index 0 makes
      // imageGallery[0] the scene that gets the photo.
      grid.performItemClick(null, 0, 0);
      Intent pick = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
      assertEquals("image/*", pick.getType());
      return pick;
   }

   /**
    * Compares only the blue, green and red bytes (shifts 0, 8 and 16) and ignores alpha, each
    * within 8 to allow for JPEG loss; a red byte of 0xF9 against 0xFF differs by 6 and passes.
    */
   private static void assertColor(int expected, int actual) {
      for (int shift = 0; shift < 24; shift += 8) {
         assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 8);
      }
   }

   @Test
   public void gridHoldsEverySceneAsSixthSizeThumbnails() {
      // The grid must show every entry of Constant.imageGallery, expected to number 70.
      assertEquals(70, grid.getAdapter().getCount());
      ViewGroup cell = (ViewGroup)grid.getAdapter().getView(0, null, grid);
      assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 3, cell.getLayoutParams().height);
      Bitmap thumb = ((BitmapDrawable)((ImageView)cell.getChildAt(0)).getDrawable()).getBitmap();
      // The adapter is expected to scale each thumbnail down to a sixth of the scene's width and
      // height.
      assertEquals(scene.getWidth() / 6, thumb.getWidth());
      assertEquals(scene.getHeight() / 6, thumb.getHeight());
   }

   @Test
   public void sceneAndPhotoSaveFramedPictureThatMyWorkLists() throws Exception {
      File photo = new File(activity.getCacheDir(), "photo.jpg");
      // A square photo in a scene that is not square leaves margins, so the centre turns red while
      // the corner at (0, 0) keeps the scene's own colour.
      Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
      red.eraseColor(Color.RED);
      try (FileOutputStream out = new FileOutputStream(photo)) {
         red.compress(Bitmap.CompressFormat.JPEG, 100, out);
      }
      shadowOf(activity).receiveResult(pickScene(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

      String[] saved = GalleryTest.folder().list();
      assertEquals(1, saved.length);
      Bitmap framed = BitmapFactory.decodeFile(new File(GalleryTest.folder(), saved[0]).getPath());
      assertEquals(scene.getWidth(), framed.getWidth());
      assertEquals(scene.getHeight(), framed.getHeight());
      assertColor(Color.RED, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));
      assertColor(scene.getPixel(0, 0), framed.getPixel(0, 0));

      Intent detail = shadowOf(activity).getNextStartedActivity();
      assertEquals(ImageDetail.class.getName(), detail.getComponent().getClassName());
      assertEquals(saved[0], detail.getStringExtra("ImgUrl"));
      // Opening My Work afterwards must find the new file as its only cell.
      assertEquals(1, GalleryTest.cells(GalleryTest.openMyWork()));
   }

   @Test
   public void cancelledOrUnreadablePickSavesNothing() throws Exception {
      Intent pick = pickScene();
      // The same picker intent is answered twice: first cancelled, then with a text file that
      // cannot be decoded.
      shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
      File notPhoto = new File(activity.getCacheDir(), "note.txt");
      try (FileOutputStream out = new FileOutputStream(notPhoto)) {
         out.write("not a photo".getBytes());
      }
      shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notPhoto)));
      // Both answers return before mkdirs, so the folder must not exist at all.
      assertFalse(GalleryTest.folder().exists());
      assertTrue(ShadowToast.showedToast("This photo cannot be read"));
   }
}
