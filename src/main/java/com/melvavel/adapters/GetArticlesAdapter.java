/*
 * Builds one list row per article from string maps keyed by constants on ArticlesActivity. Each
 * row shows a thumbnail loaded by the shared Universal Image Loader instance, a bold title, a
 * regular-weight summary and a bold author name. Rows are recycled through a ViewHolder kept as
 * the view's tag, so lookups and typeface setup happen only on first inflation. Text and image are
 * bound again on every call.
 */
package com.melvavel.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvavel.kuwaityah.ArticlesActivity;
import com.melvavel.kuwaityah.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GetArticlesAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Each adapter keeps its own, so none holds on to an earlier activity.
	 */
	private LayoutInflater inflater = null;
	ImageLoader mImageLoader;
	DisplayImageOptions options;

	
	Typeface tf_arialbd;
	String fontPath_arialbd;
	Typeface tf_arial;
	String fontPath_arial;
	
	public GetArticlesAdapter(Activity a,
			ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.getInstance();
		 // One option set for all rows: bitmaps are cached in memory and on disk and decoded as
		 // RGB_565, which uses half the memory of ARGB_8888.
		 options = new DisplayImageOptions.Builder()
		 .cacheInMemory(true)
		 .cacheOnDisc(true)
		 .bitmapConfig(Bitmap.Config.RGB_565)
		 .build();
		
		 
		 fontPath_arialbd = "fonts/arialbd.ttf";
		 tf_arialbd = Typeface.createFromAsset(activity.getAssets(), fontPath_arialbd);
		 fontPath_arial = "fonts/arial.ttf";
		 tf_arial = Typeface.createFromAsset(activity.getAssets(), fontPath_arial);
		 
	};

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position, not the article map.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = null;

		try {
			// Starts from the recycled view; a new row is inflated only when convertView is null.
			vi = convertView;
			ViewHolder holder;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.articles_object, null);

				holder = new ViewHolder();
				holder.mimg_writerPhoto = (ImageView) vi
						.findViewById(R.id.img_writerPhoto);
				holder.mtv_ArticleTitle = (TextView) vi
						.findViewById(R.id.tv_ArticleTitle);
				holder.mtv_ArticleTitle.setTypeface(tf_arialbd);
				holder.mtv_articleBreif = (TextView) vi
						.findViewById(R.id.tv_articleBreif);
				holder.mtv_articleBreif.setTypeface(tf_arial);
				
				holder.mtv_writerName = (TextView) vi
						.findViewById(R.id.tv_writerName);
				holder.mtv_writerName.setTypeface(tf_arialbd);
				vi.setTag(holder);
			} else {

				holder = (ViewHolder) vi.getTag();
			}

			// A null map leaves a recycled row showing its previous image and text.
			if (data.get(position) != null) 
			{
				// Final alias of the holder so the anonymous listener can reach this row's image
				// view.
				final ViewHolder tempholder = holder;
				// The key_ArticleThumb2 image is loaded into the writer photo view.
				mImageLoader.displayImage(data.get(position).get(
						ArticlesActivity.key_ArticleThumb2),
						holder.mimg_writerPhoto, options,
						new ImageLoadingListener() {
							
							// Clears the old bitmap when loading starts, so a recycled row does
							// not show the previous article's image while the new one loads. The
							// other three callbacks do nothing.
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								tempholder.mimg_writerPhoto
								.setImageBitmap(null);
								
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								
								
							}
							
							
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								
								
							}
							
							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								
								
							}
						});

				holder.mtv_ArticleTitle.setText(data.get(position).get(
						ArticlesActivity.key_title));
				holder.mtv_articleBreif.setText(data.get(position).get(
						ArticlesActivity.key_summary));
				holder.mtv_writerName.setText(data.get(position).get(ArticlesActivity.key_authorname));

			}

		} catch (Exception e) {
			// Errors are logged and null is returned in place of the row.
			Log.e("Exception in GetArticlesAdapter", e.getMessage());
			vi = null;
		}

		return vi;
	}


	/**
	 * Holds the four child views found once per inflated row.
	 */
	class ViewHolder {
		ImageView mimg_writerPhoto;
		TextView mtv_ArticleTitle;
		TextView mtv_writerName;
	
		TextView mtv_articleBreif;
		
	}

}
