/*
 * Builds list rows for news items from string maps keyed by constants on CatLstActivity. Each row
 * shows a photo loaded by the Universal Image Loader, a bold title and a collapsible summary
 * panel. Tapping a title collapses every visible panel recorded in mlin_newsArrLst, then expands
 * or collapses the tapped one. The two inner animations do this by rewriting the panel's bottom
 * margin on each frame while scaling it vertically. Tapping the img_newsMore image or the summary
 * opens NewsDetailsActivity with the row's article id.
 */
package com.melvavel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvavel.kuwaityah.CatLstActivity;
import com.melvavel.kuwaityah.NewsDetailsActivity;
import com.melvavel.kuwaityah.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CatLstExpandableAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Each adapter keeps its own, so none holds on to an earlier activity.
	 */
	private LayoutInflater inflater = null;
	ImageLoader mImageLoader;
	DisplayImageOptions options;
	/**
	 * Holds every summary panel getView has inflated. Nothing removes entries, so it grows by one
	 * per getView call, and HideTheOpen walks all of it.
	 */
	ArrayList<LinearLayout> mlin_newsArrLst ;
	ArrayList<String> newsArrLst ;
	Typeface tf_arialbd;
	String fontPath_arialbd;
	/**
	 * Written only by the animation constructors: ScaleAnimToShow sets it to the panel it opens,
	 * and ScaleAnimToHide resets it to null. No shown code reads it.
	 */
	View openLayout;

	public CatLstExpandableAdapter(Activity a,
			ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.getInstance();
		 
		 // One option set shared by every row: bitmaps are cached in memory and on disk and
		 // decoded as RGB_565, which takes two bytes per pixel where ARGB_8888 takes four.
		 options = new DisplayImageOptions.Builder()
		 .cacheInMemory(true)
		 .cacheOnDisc(true)
		 .bitmapConfig(Bitmap.Config.RGB_565)
		 .build();
		
		fontPath_arialbd = "fonts/arialbd.ttf";
		tf_arialbd = Typeface.createFromAsset(activity.getAssets(), fontPath_arialbd);
		
		mlin_newsArrLst = new ArrayList<LinearLayout>();
		newsArrLst = new ArrayList<String>();
	};

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, so the row's map cannot be reached through getItem.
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
			ViewHolder holder;
			// A fresh row is always inflated; recycled views are not reused.
			if (vi == null) {
				vi = inflater.inflate(R.layout.catlst_object, null);

				holder = new ViewHolder();
				holder.mimg_newsPhoto = (ImageView) vi
						.findViewById(R.id.img_newsPhoto);
				holder.mimg_newsMore = (ImageView) vi
						.findViewById(R.id.img_newsMore);
				holder.spinner = (ProgressBar) vi.findViewById(R.id.loading);
				holder.mtv_newsTitle = (TextView) vi
						.findViewById(R.id.tv_newsTitle);
				holder.mtv_newsTitle.setTypeface(tf_arialbd);
				holder.mtv_newsBreif = (TextView) vi
						.findViewById(R.id.tv_newsBreif);
				holder.mtv_newsBreif.setTypeface(tf_arialbd);
				holder.mlin_newsBreif = (LinearLayout) vi
						.findViewById(R.id.lin_newsBreif);
				// Recorded so HideTheOpen can collapse this panel later. A new row is inflated on
				// every call, so the list also keeps panels from rows that are no longer on
				// screen.
				mlin_newsArrLst.add(holder.mlin_newsBreif);
				vi.setTag(holder);
			} else {

				holder = (ViewHolder) vi.getTag();
			}

			// A null map leaves the freshly inflated row with its layout defaults and no click
			// listeners.
			if (data.get(position) != null) 
			{
				// Final copy of the holder so the anonymous listeners below can reach this row's
				// views.
				final ViewHolder tempholder = holder;
				// The spinner appears when loading starts and is hidden on failure or completion.
				// A cancelled load leaves it as it is.
				mImageLoader.displayImage(data.get(position).get(
						CatLstActivity.key_imagepath),
						holder.mimg_newsPhoto, options,
						new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								tempholder.mimg_newsPhoto
								.setImageBitmap(null);
								tempholder.spinner.setVisibility(View.VISIBLE);
								
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								tempholder.spinner.setVisibility(View.GONE);
								
							}
							
							
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								tempholder.spinner.setVisibility(View.GONE);
								
							}
							
							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								
								
							}
						});

				holder.mtv_newsTitle.setText(data.get(position).get(
						CatLstActivity.key_title));
				holder.mtv_newsBreif.setText(data.get(position).get(
						CatLstActivity.key_summary));

				holder.mtv_newsTitle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// For a closed panel, any open panel is collapsed first. The title then
						// gets the title_bg background and white text, and the panel grows.
						// ScaleAnimToShow(1, 1, 1, 0) becomes ScaleAnimation(1, 1, 0, 1), so the Y
						// scale runs from 0 to 1 over 500 ms.
						if (tempholder.mlin_newsBreif.getVisibility() != View.VISIBLE) {
									HideTheOpen();
									tempholder.mtv_newsTitle.setBackgroundResource(R.drawable.title_bg);
									tempholder.mtv_newsTitle.setTextColor(Color.WHITE);
									tempholder.mlin_newsBreif.startAnimation(new ScaleAnimToShow(1f, 1f, 1f, 0f, 500, tempholder.mlin_newsBreif, true));
						} else {
									// For an open panel, HideTheOpen also starts a hide on this
									// same panel because it is visible, and the startAnimation
									// call below replaces that animation on the view. The title
									// goes back to news_bg with black text.
									HideTheOpen();
								tempholder.mtv_newsTitle.setBackgroundResource(R.drawable.news_bg);
								tempholder.mtv_newsTitle.setTextColor(Color.BLACK);
									tempholder.mlin_newsBreif.startAnimation(new ScaleAnimToHide(1f, 1f, 1f, 0f, 500, tempholder.mlin_newsBreif, true));
						}

					}
				});

				// This image and the summary text both start NewsDetailsActivity, passing the
				// row's key_ArtID value under the articleId extra.
				holder.mimg_newsMore.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						activity.startActivity(new Intent(activity,NewsDetailsActivity.class).putExtra("com.melvavel.kuwaityah.articleId", data.get(position).get(CatLstActivity.key_ArtID)));
					}
				});
				
				holder.mtv_newsBreif.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						activity.startActivity(new Intent(activity,NewsDetailsActivity.class).putExtra("com.melvavel.kuwaityah.articleId", data.get(position).get(CatLstActivity.key_ArtID)));	
					}
				});

			}

		} catch (Exception e) {
			// Any failure while building the row is logged, and getView returns null for that
			// position.
			Log.e("Exception in CatLstExpandableAdapter", e.getMessage());
			vi = null;
		}

		return vi;
	}
	
	/**
	 * Starts a collapse on every recorded panel that is currently visible and skips hidden ones,
	 * so it does nothing when none is open. The titles of collapsed rows keep their current
	 * background and text color.
	 */
	private void HideTheOpen() {
		for ( LinearLayout mlin : mlin_newsArrLst) {
			if ( mlin.getVisibility() == View.VISIBLE)
				mlin.startAnimation(new ScaleAnimToHide(1f, 1f, 1f, 0f, 500, mlin, true));
		}
	}

	/**
	 * Collapses a view by animating its bottom margin, optionally hiding it at the end.
	 */
	public class ScaleAnimToHide extends ScaleAnimation 
	{
	    private LayoutParams mLayoutParams;
	    private int mMarginBottomFromY, mMarginBottomToY;
	    private boolean mVanishAfter = false;
	    private View mView;

	    /**
	     * Computes the start and end bottom margins from the view's current height. With fromY 1,
	     * toY 0, height 100 and bottom margin 0, the margin runs from 100*1+0-100 = 0 to
	     * -(100*0+0)-100 = -100, which pulls the content below up by the panel's full height.
	     */
	    public ScaleAnimToHide(float fromX, float toX, float fromY, float toY, int duration, View view, boolean vanishAfter) {
			super(fromX, toX, fromY, toY);
			setDuration(duration);
			openLayout = null;
	        mView = view;
	        mVanishAfter = vanishAfter;
	        // The cast requires the view to sit in a LinearLayout; params from any other parent
	        // fail here with a ClassCastException.
	        mLayoutParams = (LayoutParams) view.getLayoutParams();
	        int height = mView.getHeight();
	        mMarginBottomFromY = (int) (height * fromY) + mLayoutParams.bottomMargin - height;
	        mMarginBottomToY = (int) (0 - (height * toY + mLayoutParams.bottomMargin))- height;
	        Log.v("CZ", "height..."+height+" , mMarginBottomFromY...."+mMarginBottomFromY + " , mMarginBottomToY.."+mMarginBottomToY);
		}


	    @Override
	    protected void applyTransformation(float interpolatedTime, Transformation t) 
	    {
	        super.applyTransformation(interpolatedTime, t);
	        // Margins are written only for frames before the end, so the value left in place is
	        // the one from the last frame below 1. At 1 the panel is set GONE if vanishAfter is
	        // true. Halfway through the 0 to -100 run, the margin is 0 + (-100)*0.5 = -50.
	        if (interpolatedTime < 1.0f) {
	            int newMarginBottom = mMarginBottomFromY + (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);
	            mLayoutParams.setMargins(mLayoutParams.leftMargin, mLayoutParams.topMargin, mLayoutParams.rightMargin, newMarginBottom);
	            // Asks the parent for a new layout so the changed margin takes effect on this
	            // frame.
	            mView.getParent().requestLayout();
	        } else if (mVanishAfter) {
	            mView.setVisibility(View.GONE);
	        }
	    }
	}

	/**
	 * Expands a panel: the constructor makes it VISIBLE, and it starts with a negative bottom
	 * margin that slides back toward zero while its Y scale grows.
	 */
	public class ScaleAnimToShow extends ScaleAnimation {
		
		private LayoutParams mLayoutParams;
	    private int mMarginBottomFromY, mMarginBottomToY;
		private View mView;
		private boolean mVanishAfter = false;
		
		/**
		 * Parameters arrive in to-before-from order and are swapped for the superclass, so the
		 * caller's fourth value is the starting Y scale.
		 */
		public ScaleAnimToShow(float toX, float fromX, float toY, float fromY, int duration,
				View view, boolean vanishAfter) {
			super(fromX,toX,fromY,toY);
			setDuration(duration);
			// The title click runs HideTheOpen before constructing this animation, so openLayout
			// ends up as the panel being opened.
			openLayout = view;
			mView = view;
	        mVanishAfter = vanishAfter;
	        mLayoutParams = (LayoutParams) view.getLayoutParams();
	        // The panel is made visible up front so it is drawn for the whole expansion. The
	        // height read next is whatever getHeight last reported.
	        mView.setVisibility(View.VISIBLE);
	        int height = mView.getHeight();
	        mMarginBottomFromY = 0 ;
	        // The end offset is the measured height plus LayoutParams.height. That second term is
	        // negative for the WRAP_CONTENT (-2) and MATCH_PARENT (-1) constants, so height 100
	        // with WRAP_CONTENT gives 98.
	        mMarginBottomToY = height + mLayoutParams.height ;
	        Log.v("CZ", ".................height..."+mMarginBottomToY + " , mMarginBottomFromY...."+mMarginBottomFromY + " , mMarginBottomToY.."+mMarginBottomToY);

		}

	    @Override
	    protected void applyTransformation(float interpolatedTime, Transformation t) 
	    {
	        super.applyTransformation(interpolatedTime, t);
	        if (interpolatedTime < 1.0f) 
	        {
	            // With offset 98, the margin is (98+0)*t - 98: -98 at t 0, -49 at t 0.5, and near
	            // 0 just before the end. The frame at t 1 writes nothing, and mVanishAfter is
	            // never consulted in this class.
	            int newMarginBottom = (int)((mMarginBottomToY + mMarginBottomFromY) * interpolatedTime) - mMarginBottomToY;
	            mLayoutParams.setMargins(mLayoutParams.leftMargin, mLayoutParams.topMargin, mLayoutParams.rightMargin, newMarginBottom);
	            mView.getParent().requestLayout();
	        } 
	    }
	}

	/**
	 * Child views looked up once per inflated row and stored as that row's tag.
	 */
	class ViewHolder {
		ImageView mimg_newsPhoto;
		TextView mtv_newsTitle;
		ImageView mimg_newsMore;
		TextView mtv_newsBreif;
		LinearLayout mlin_newsBreif;
		ProgressBar spinner;
	}

}
