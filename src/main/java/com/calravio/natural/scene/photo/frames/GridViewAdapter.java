/*
 * Fills a grid with thumbnails of bundled drawables. getView builds each cell from the
 * galleryadapter layout, makes it as tall as the width passed in, and fills it through cacheImage.
 * cacheImage decodes the drawable at that position from Constant.imageGallery on first use,
 * shrinks it to one sixth and keeps it in a per-adapter map. The cell count comes from the array
 * given to the constructor.
 */
package com.calravio.natural.scene.photo.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calravio.natural.scene.photo.frames.constant.Constant;

import java.util.HashMap;

public class GridViewAdapter extends BaseAdapter {

   /**
    * Cell height in pixels; each cell fills its column's width and is this tall.
    */
   int width;
   Context context;
   private int[] images;

   /**
    * Scaled thumbnails keyed by grid position; the map lives as long as the adapter and is emptied
    * only after an out-of-memory error.
    */
   private HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();

   public GridViewAdapter(Context con, int[] images, int wid) {
      this.context = con;
      this.images = images;
      this.width = wid;
   }

   public int getCount() {
      return images.length;
   }

   public Object getItem(int position) {
      return images[position];
   }

   public long getItemId(int position) {
      return position;
   }

   public View getView(int pos, View convertView, ViewGroup parent) {
      View v = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
            R.layout.galleryadapter, null);
      RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.galleryLayout);
      ImageView imageView = new ImageView(context);
      layout.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width));
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      // The cell's own params must be AbsListView.LayoutParams because the grid is its parent, and
      // the height is width again.
      layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
            width));
      imageView.setImageBitmap(cacheImage(Integer.valueOf(pos)));

      return v;
   }

   /**
    * Returns the cached thumbnail if there is one; otherwise it decodes and scales, e.g. a
    * 1200x900 drawable becomes 200x150 by integer division. After an out-of-memory error the cache
    * is emptied and the result is null or the unscaled bitmap, depending on which step failed.
    */
   private Bitmap cacheImage(Integer position) {
      Bitmap captureBitmap = null;
      try {

         if (cache.containsKey(position)) {
            captureBitmap = cache.get(position);
         } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Marks the decoded pixels as purgeable, so releases that honor this option can
            // reclaim them under memory pressure.
            options.inPurgeable = true;
            captureBitmap = BitmapFactory.decodeResource(context.getResources(),
                  Constant.imageGallery[position.intValue()], options);

            captureBitmap = Bitmap.createScaledBitmap(captureBitmap, captureBitmap.getWidth() / 6,
                  captureBitmap.getHeight() / 6, true);

            cache.put(position, captureBitmap);
         }
      } catch (OutOfMemoryError e) {
         cache.clear();
      }
      return captureBitmap;
   }

}
