/*
 * Feeds a list view with one row per page map, each row showing a page image loaded asynchronously
 * by Universal Image Loader and a page number in bold Arial. The constructor fixes the image size,
 * the caching options and the typeface shared by all rows. getView inflates a row once, sizes its
 * image, and then reuses it through ViewHolder tags.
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

import com.melvavel.kuwaityah.PDFCopyActivity;
import com.melvavel.kuwaityah.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GetPDFAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;

	ImageLoader mImageLoader;
	DisplayImageOptions options;

	int imgW;
	int imgH;

	String fontPath_arialbd;
	Typeface tf_arialbd;

	public GetPDFAdapter(Activity a, ArrayList<HashMap<String, String>> d,
			int imgW, int imgH) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mImageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disc and decoded as RGB_565, which uses two bytes per
		// pixel instead of the four of ARGB_8888, so a 400 by 600 page takes 480,000 bytes rather
		// than 960,000.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		this.imgW = imgW;
		this.imgH = imgH;

		fontPath_arialbd = "fonts/arialbd.ttf";
		tf_arialbd = Typeface.createFromAsset(activity.getAssets(),
				fontPath_arialbd);

	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			View vi = convertView;
			ViewHolder holder;

			if (convertView == null) {
				vi = inflater.inflate(R.layout.pdf_object, null);
				holder = new ViewHolder();

				holder.mimg_pageImage = (ImageView) vi
						.findViewById(R.id.img_newsPhoto);

				// Width and height are set only when a row is inflated, and FIT_XY stretches the
				// page image to exactly imgW by imgH, ignoring its own aspect ratio.
				holder.mimg_pageImage.getLayoutParams().width = imgW;
				holder.mimg_pageImage.getLayoutParams().height = imgH;

				holder.mimg_pageImage.setScaleType(ImageView.ScaleType.FIT_XY);

				holder.mtv_pageNumber = (TextView) vi
						.findViewById(R.id.tv_pageNumber);
				holder.mtv_pageNumber.setTypeface(tf_arialbd);

				vi.setTag(holder);
			} else
				holder = (ViewHolder) vi.getTag();

			// A null map leaves the recycled row's image and page number unchanged.
			if (data.get(position) != null) {
				mImageLoader.displayImage(data.get(position).get(PDFCopyActivity.Key_Image),
						holder.mimg_pageImage, options,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								// Clearing the bitmap when loading starts keeps a recycled row
								// from showing the previous page's image until the new one
								// arrives.
								holder.mimg_pageImage.setImageBitmap(null);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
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
				holder.mtv_pageNumber.setText(data.get(position).get(
						PDFCopyActivity.Key_PageNumber));
			}

			return vi;
		} catch (Exception ex) {
			Log.e("Exception in GetPDFAdapter", ex.getMessage());
		}
		return null;
	}

	class ViewHolder {
		ImageView mimg_pageImage;
		TextView mtv_pageNumber;
	}

}
