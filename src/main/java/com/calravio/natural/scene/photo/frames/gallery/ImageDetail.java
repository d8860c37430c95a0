/*
 * Shows one saved photo full screen, with a banner that appears only when a network is active and
 * a bottom menu to delete, mail or share the photo. The file name arrives in the ImgUrl extra from
 * MyGallery. It is joined to the LovelyFramesPhotos folder on external storage when that is
 * mounted, or in the app's files directory otherwise, which is the same rule MyGallery uses to
 * list the folder. A confirmed deletion sets the static deleted flag, which MyGallery.onStart
 * reads to rescan its grid and then resets.
 */
package com.calravio.natural.scene.photo.frames.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.calravio.natural.scene.photo.frames.R;
import com.calravio.natural.scene.photo.frames.constant.Constant;

import java.io.File;

public class ImageDetail extends Activity implements View.OnClickListener {
	/**
	 * Shared with MyGallery across activities; it is set only after a file is actually deleted.
	 */
	public static boolean deleted = false;
	private ImageView mainImageView;
	private String imgUrl = null;
	private ImageView delButton, mailButton, shareButton;

	private LinearLayout adLayout;
	private AdView adview;
	/**
	 * Must match MyGallery's folder, since the extra carries only a bare file name.
	 */
	private String newFolder = "/LovelyFramesPhotos/";
	private String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	RelativeLayout rlMenu;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail);
		rlMenu = (RelativeLayout) findViewById(R.id.menuBottom);
		// Raises the bottom menu above the image in drawing order, so it stays visible and
		// tappable over the photo.
		rlMenu.bringToFront();
		
		RelativeLayout adContainer=(RelativeLayout)findViewById(R.id.AddRelativeLayout);
		try {
			adview = new AdView(this);
			adview.setAdSize(AdSize.BANNER);
			adview.setAdUnitId(getString(R.string.adMobId));
			adLayout = (LinearLayout) findViewById(R.id.adLayout);
			adLayout.addView(adview);
			AdRequest adRequest = new AdRequest.Builder().build();
			adview.loadAd(adRequest);
			// Without an active or connecting network, the whole ad container is removed from the
			// layout instead of showing an empty banner.
			if(isOnline()){
				adContainer.setVisibility(View.VISIBLE);
			}else {
				adContainer.setVisibility(View.GONE);
			}

			mainImageView = (ImageView) findViewById(R.id.mainImageView);
			delButton = (ImageView) findViewById(R.id.delButton);
			mailButton = (ImageView) findViewById(R.id.mailButton);
			shareButton = (ImageView) findViewById(R.id.shareButton);
			 Bundle exBundle = getIntent().getExtras();
	            if (exBundle != null) {
	            	imgUrl = exBundle.getString("ImgUrl");
	            }
	            
	            if (isSdPresent()) {
	         	   // E.g. ImgUrl a.jpg becomes the external storage path followed by
	         	   // /LovelyFramesPhotos/a.jpg.
	         	   imgUrl = extStorageDirectory + newFolder+imgUrl;
	            } else {
	         	   imgUrl = getFilesDir() + newFolder+imgUrl;
	            }
			if (imgUrl != null) {
				mainImageView.setImageBitmap(BitmapFactory.decodeFile(imgUrl));
			}
			delButton.setOnClickListener(this);
			mailButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);

		} catch (Exception | OutOfMemoryError e) {
			// Also catches decode failures, so an oversized photo that raises OutOfMemoryError is
			// reported as a toast instead of ending the activity; any listener not yet set by then
			// stays unset.
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	 public static boolean isSdPresent() {
       // True only for the MEDIA_MOUNTED state; a read-only mount or a missing card selects the
       // internal files directory.
       return android.os.Environment.getExternalStorageState()
               .equals(android.os.Environment.MEDIA_MOUNTED);
   }
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.delButton:
			confirmDelete();
			break;
		case R.id.mailButton:
			sendemail();
			break;

		case R.id.shareButton:
			btnShareOnClick();
			break;
		default:
			break;
		}

	}
	
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // A network that is still connecting counts as online, and no active network means
	    // offline.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	private void sendemail() {

		try {
			File photo = new File(imgUrl);
			// A file URI pointing at the photo, attached as the mail's stream.
			Uri imageuri = Uri.fromFile(photo);
			String url = Constant.AppUrl;
			SpannableStringBuilder htmlbody = new SpannableStringBuilder();

			htmlbody.append("Natural Frames For Photos App Available here..Play Link");
			// start and end bracket only the appended link, so only it becomes clickable;
			// EXCLUSIVE_EXCLUSIVE keeps text added later at either edge out of the span.
			int start = htmlbody.length();
			htmlbody.append(url);
			int end = htmlbody.length();
			htmlbody.setSpan(new URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			final String[] recipients = new String[] { "mymail@mail.example", "" };
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sample mail");
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageuri);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, htmlbody);
			emailIntent.setType("text/html");
			emailIntent.setType("image/JPEG");
            startActivity(Intent.createChooser(emailIntent, "Send mail client :"));
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Asks before deleting; only the Yes button touches the file.
	 */
	private void confirmDelete() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Remove Option!");
		builder.setMessage("Are You sure to want to deleted ?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();

				File fileDel = new File(imgUrl);
				// On success the flag lets the gallery drop the removed photo when it comes back
				// to the front; on failure both the file and this screen remain.
				if (fileDel.delete()) {
					deleted = true;
					ImageDetail.this.finish();
				} else {
					Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Cancel the confirmation dialog
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// if this button is clicked, just close
				dialog.cancel();
			}
		});

		Dialog dialog = builder.create();
		dialog.show();

	}
	
	private void btnShareOnClick() {
	    String url = Constant.AppUrl;
	    // Shares only the store link as plain text, without attaching the photo.
	    Intent share = new Intent(Intent.ACTION_SEND);
	    share.setType("text/plain");
	    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	    share.putExtra(Intent.EXTRA_SUBJECT, "Natural Frames For Photos App");
	    share.putExtra(Intent.EXTRA_TEXT, "Natural Frames For Photos Available here..Play Link "
	            + url);
	    startActivity(Intent.createChooser(share, "Share this app via"));
	}
	
	/**
	 * Unlike isOnline, this counts any active network, even one that is not yet connected.
	 */
	private boolean isNetworkConnected() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    if (ni == null) {
	       return false;
	    } else
	       return true;
	}
	
}
