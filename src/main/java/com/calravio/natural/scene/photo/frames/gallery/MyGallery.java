package com.calravio.natural.scene.photo.frames.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.calravio.natural.scene.photo.frames.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of photos decoded from the LovelyFramesPhotos folder. Tapping one opens ImageDetail with
 * its file name.
 */
public class MyGallery extends Activity {
	private String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	private String newFolder = "/LovelyFramesPhotos/";
	private ArrayList<Bitmap> photo = new ArrayList<Bitmap>();
	private ImageAdapter imageAdapter;
	private GridView gridView;
	private String[] imageFileList;

	private AdView adview;
	private LinearLayout adLayout;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bg_category);
		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.AddRelativeLayout);
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));

		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adLayout.addView(adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		if (isOnline()) {
			adContainer.setVisibility(View.VISIBLE);
		} else {
			adContainer.setVisibility(View.GONE);
		}

		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				Intent imageDetail = new Intent(MyGallery.this, ImageDetail.class);
				// Relies on photo and imageFileList sharing indices, which readImage keeps.
				imageDetail.putExtra("ImgUrl", imageFileList[position]);
				MyGallery.this.startActivity(imageDetail);
			}
		});
		// Photos load on a background task, and the adapter is set only once decoding finishes.
		new MyGalleryAsy().execute();

	}

	protected void onStart() {
		super.onStart();
		// A deletion in ImageDetail invalidates the decoded list, so it is rebuilt before
		// rescanning. The grid lets go of its adapter first, so nothing reads the list while the
		// background task appends to it.
		if (ImageDetail.deleted) {
			gridView.setAdapter(null);
			photo = new ArrayList<Bitmap>();
			// Cached thumbnails are keyed by position and are stale after a deletion
			cache.clear();
			new MyGalleryAsy().execute();
			// Reset after the rescan starts so later onStart calls do not reload again.
			ImageDetail.deleted = false;
		}
	}

	public class MyGalleryAsy extends AsyncTask<Void, Void, Void> {
		Bitmap mBitmap;
		private ProgressDialog dialog;

		protected void onPreExecute() {
			dialog = ProgressDialog.show(MyGallery.this, "", "Loading ...", true);
			dialog.show();

		}

		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and only appends to photo. The grid reads photo after
			// onPostExecute.
			readImage();
			return null;
		}

		protected void onPostExecute(Void result) {
			dialog.dismiss();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// Cell size is a third of the screen width, e.g. 1080 px gives 360 px cells.
			int cellWidth  = displayMetrics.widthPixels/3;
			// The adapter is set even with no decoded photos, so an emptied folder empties the grid.
			imageAdapter = new ImageAdapter(MyGallery.this, cellWidth);
			gridView.setAdapter(imageAdapter);
		}
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	private String _location;

	private void readImage() {
		try {
			if (isSdPresent()) {
				_location = extStorageDirectory + newFolder;
			} else {
				_location = getFilesDir() + newFolder;
			}
			File folder = new File(_location);
			// A missing folder leaves imageFileList null and photo empty.
			if (folder.isDirectory()) {
				imageFileList = folder.list();
				if (imageFileList != null) {
					for (int i = 0; i < imageFileList.length; i++) {
						try {
							// decodeFile returns null instead of throwing for unreadable files,
							// and that null is still added, as it is when memory runs out. This
							// keeps photo index i aligned with imageFileList[i].
							photo.add(BitmapFactory.decodeFile(_location	+ imageFileList[i].trim()));
						} catch (OutOfMemoryError e) {
							photo.add(null);
						} catch (Exception e) {

						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	private HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();

	/**
	 * Only a writable mount counts. Otherwise photos are read from the internal files dir.
	 */
	public static boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Cell height equals the width given to the two-argument constructor. The one-argument form
	 * leaves it at 0.
	 */
	public class ImageAdapter extends BaseAdapter {

		public ImageAdapter(Context c) {
			context = c;
		}

		public ImageAdapter(Context c, int width) {
			context = c;
			this.width = width;

		}

		public int getCount() {
			return (photo.size());
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = layoutInflater.inflate(R.layout.galleryadapter, null);
			RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.galleryLayout);
			ImageView imageView = new ImageView(context);
			layout.addView(imageView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, width));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					width));
			imageView.setImageBitmap(cacheImage(Integer.valueOf(position)));

			return v;
		}

		public void updateItemList(ArrayList<Bitmap> newItemList) {
			photo = newItemList;
			notifyDataSetChanged();
		}
		private LayoutInflater layoutInflater;
		private Context context;
		private int width;

	}

	/**
	 * Thumbnails are keyed by grid position and scaled to one sixth, e.g. 1800x1200 becomes
	 * 300x200. A null entry stays null and leaves its cell empty. After an out-of-memory error
	 * the cache is emptied, and the result is null or the unscaled bitmap.
	 */
	private Bitmap cacheImage(Integer position) {
		Bitmap captureBitmap = null;
		try {
			if (cache.containsKey(position)) {
				captureBitmap = cache.get(position);
			} else {
				captureBitmap = photo.get(position);

				if (captureBitmap != null) {
					captureBitmap = Bitmap.createScaledBitmap(captureBitmap,
							captureBitmap.getWidth() / 6, captureBitmap.getHeight() / 6, true);
				}

				cache.put(position, captureBitmap);
			}
		} catch (OutOfMemoryError e) {
			cache.clear();
		}
		return captureBitmap;
	}
}
