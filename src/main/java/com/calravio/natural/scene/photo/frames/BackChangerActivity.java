/*
 * Lets the user pick a scene, then a photo from any image picker, and saves the photo drawn onto
 * that scene. The grid click stores the tapped index in position and starts the picker, and
 * onActivityResult reads that index back when the photo arrives. The result path decodes the
 * photo, decodes the scene as a mutable bitmap, draws one onto the other, writes the JPEG and
 * opens ImageDetail with the file name. Any exception or out-of-memory error along that path ends
 * in a toast showing its text, and nothing after the failing step runs.
 */
package com.calravio.natural.scene.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.calravio.natural.scene.photo.frames.constant.Constant;
import com.calravio.natural.scene.photo.frames.gallery.ImageDetail;
import com.calravio.natural.scene.photo.frames.gallery.MyGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Grid of the scenes of Constant.imageGallery. Tapping one asks for a photo, which is drawn over
 * the middle of that scene and saved as a JPEG in the LovelyFramesPhotos folder.
 */
public class BackChangerActivity extends Activity {
   /**
    * Request code for the picker, checked in onActivityResult so that results from any other
    * request are ignored.
    */
   private static final int PICK_PHOTO = 1;
   private String newFolder = "/LovelyFramesPhotos/";
   /**
    * Index into Constant.imageGallery, written by the grid click and read in onActivityResult, so
    * the click must come before the result.
    */
   private int position;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.bg_category);

      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      GridView gridView = (GridView)findViewById(R.id.gridView);
      // Cell size is a third of the screen width, so a 1080-pixel-wide screen gives 360-pixel
      // cells, which the test checks as the cell height.
      gridView.setAdapter(new GridViewAdapter(this, Constant.imageGallery,
            displayMetrics.widthPixels / 3));
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            position = pos;
            Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
            pickPhoto.setType("image/*");
            startActivityForResult(pickPhoto, PICK_PHOTO);
         }
      });
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A cancelled pick or a missing result returns before any folder or file is made.
      if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
         return;
      }
      try {
         InputStream in = getContentResolver().openInputStream(data.getData());
         Bitmap photo = BitmapFactory.decodeStream(in);
         in.close();
         // decodeStream gives null for data that is not an image, such as a text file, so this
         // stops before a folder is created.
         if (photo == null) {
            Toast.makeText(getApplicationContext(), "This photo cannot be read",
                  Toast.LENGTH_LONG).show();
            return;
         }
         BitmapFactory.Options options = new BitmapFactory.Options();
         // A Canvas can only draw on a mutable bitmap, so without this flag the drawBitmap call
         // below would throw.
         options.inMutable = true;
         Bitmap scene = BitmapFactory.decodeResource(getResources(),
               Constant.imageGallery[position], options);

         // The photo keeps its shape, scaled to fit the scene and centred on it.
         float scale = Math.min((float)scene.getWidth() / photo.getWidth(),
               (float)scene.getHeight() / photo.getHeight());
         // Example: a 480 by 800 scene and a 100 by 100 photo give scale min(4.8, 8) = 4.8, so the
         // photo becomes 480 by 480 with left 0 and top (800 - 480) / 2 = 160.
         int width = Math.round(photo.getWidth() * scale);
         int height = Math.round(photo.getHeight() * scale);
         int left = (scene.getWidth() - width) / 2;
         int top = (scene.getHeight() - height) / 2;
         // The null source rectangle takes the whole photo, which is stretched into the
         // destination rectangle.
         new Canvas(scene).drawBitmap(photo, null, new Rect(left, top, left + width, top + height),
               null);

         // Same folder rule as MyGallery.readImage.
         String location;
         if (MyGallery.isSdPresent()) {
            location = Environment.getExternalStorageDirectory().toString() + newFolder;
         } else {
            location = getFilesDir() + newFolder;
         }
         // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
         // below throws and the catch shows the toast.
         new File(location).mkdirs();
         // The millisecond timestamp keeps the names of successive saves apart.
         String fileName = "Frame_" + System.currentTimeMillis() + ".jpg";
         FileOutputStream out = new FileOutputStream(location + fileName);
         scene.compress(Bitmap.CompressFormat.JPEG, 100, out);
         out.close();

         Intent imageDetail = new Intent(this, ImageDetail.class);
         // Only the bare file name is passed, not the folder.
         imageDetail.putExtra("ImgUrl", fileName);
         startActivity(imageDetail);
      } catch (Exception | OutOfMemoryError e) {
         Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
      }
   }
}
