/*
 * Builds grid cells for main news categories from string maps keyed by constants on MainActivity.
 * Each cell has a square image imgDimen pixels on a side, stretched with FIT_XY, and a bold title.
 * Cells are recycled through a ViewHolder stored as the tag, so sizing and view lookup happen once
 * per inflated cell. Only the image and the title are bound again on each call.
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
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.melvavel.kuwaityah.MainActivity;
import com.melvavel.kuwaityah.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GetMainNewsCatAdapter extends BaseAdapter {

	/**
	 * Side length in pixels used for both the width and the height of every cell's image.
	 */
	int imgDimen;
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	ImageLoader mImageLoader;
	DisplayImageOptions options;
	Typeface tf_arialbd;
	String fontPath_arialbd;

	public GetMainNewsCatAdapter(Activity a,
			ArrayList<HashMap<String, String>> d, int imgDimen) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.getInstance();
		 options = new DisplayImageOptions.Builder()
		 .cacheInMemory(true)
		 .cacheOnDisc(true)
		 .bitmapConfig(Bitmap.Config.RGB_565)
		 .build();
		
		this.imgDimen = imgDimen;
		fontPath_arialbd = "fonts/arialbd.ttf";
		tf_arialbd = Typeface.createFromAsset(activity.getAssets(), fontPath_arialbd);
	};

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = null;

		try {
			vi = convertView;
			ViewHolder holder;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.main_grid_image_object, null);

				holder = new ViewHolder();
				holder.mimg_newsPhoto = (ImageView) vi
						.findViewById(R.id.img_newsPhoto);
				// Sized only when a cell is inflated. Recycled cells keep that size, which matches
				// because imgDimen is assigned only in the constructor.
				holder.mimg_newsPhoto.getLayoutParams().width = imgDimen;
				holder.mimg_newsPhoto.getLayoutParams().height = imgDimen;
				// FIT_XY scales each axis separately, so a non-square thumbnail is stretched to
				// fill the square.
				holder.mimg_newsPhoto.setScaleType(ScaleType.FIT_XY);
				holder.mtv_newsTitle = (TextView) vi
						.findViewById(R.id.tv_newsTitle);
				holder.mtv_newsTitle.setTypeface(tf_arialbd);
				vi.setTag(holder);
			} else {

				holder = (ViewHolder) vi.getTag();
			}

			// A null map leaves a recycled cell's old image and title in place.
			if (data.get(position) != null) 
			{
				 // Final alias so the listener can clear this cell's image when a load starts. The
				 // other three callbacks are empty.
				 final ViewHolder tempholder = holder;
				mImageLoader.displayImage(data.get(position).get(
						MainActivity.key_ArticleThumb2),
						holder.mimg_newsPhoto, options,
						new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								tempholder.mimg_newsPhoto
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

				holder.mtv_newsTitle.setText(data.get(position).get(
						MainActivity.key_name));

			}

		} catch (Exception e) {
			// Failures are logged and null is returned for the cell.
			Log.e("Exception in GetMainNewsCatAdapter", e.getMessage());
			vi = null;
		}

		return vi;
	}


	class ViewHolder {
		ImageView mimg_newsPhoto;
		TextView mtv_newsTitle;
	}

}
