/*
 * Feeds a list view with one row per map in the given list, showing each map's title, summary and
 * date under keys defined by GetMoreWriterArticlesActivity. The constructor loads two typefaces
 * from assets once. getView reuses recycled rows through ViewHolder, so view lookups and font
 * setup happen only when a row is first inflated.
 */
package com.melvavel.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvavel.kuwaityah.GetMoreWriterArticlesActivity;
import com.melvavel.kuwaityah.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GetMoreWriterArticlesAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;

	String fontPath_arialbd;
	Typeface tf_arialbd;

	String fontPath_arial;
	Typeface tf_arial;

	/**
	 * Both typefaces are created here once and shared by every row, so the font files are not read
	 * again for each row.
	 */
	public GetMoreWriterArticlesAdapter(Activity a,
			ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontPath_arialbd = "fonts/arialbd.ttf";
		tf_arialbd = Typeface.createFromAsset(activity.getAssets(),
				fontPath_arialbd);

		fontPath_arial = "fonts/arial.ttf";
		tf_arial = Typeface.createFromAsset(activity.getAssets(),
				fontPath_arial);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * getItem and getItemId both return the position itself, not the row's map.
	 */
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

			// A null convertView means there is no recycled row to reuse: inflate the layout, find
			// the three text views, set their fonts, and store them in the tag so later reuse
			// skips findViewById.
			if (convertView == null) {
				vi = inflater.inflate(
						R.layout.more_writer_article_object, null);
				holder = new ViewHolder();

				holder.mtv_articleTitle = (TextView) vi
						.findViewById(R.id.tv_articleTitle);
				holder.mtv_articleTitle.setTypeface(tf_arialbd);

				holder.mtv_articleBreif = (TextView) vi
						.findViewById(R.id.tv_articleBreif);
				holder.mtv_articleBreif.setTypeface(tf_arial);

				holder.mtv_datePublished = (TextView) vi
						.findViewById(R.id.tv_datePublished);
				holder.mtv_datePublished.setTypeface(tf_arialbd);

				vi.setTag(holder);
			} else
				holder = (ViewHolder) vi.getTag();

			// A null map at this position sets no text, so a recycled row keeps what it showed
			// before.
			if (data.get(position) != null) {
				holder.mtv_articleTitle.setText(data.get(position).get(
						GetMoreWriterArticlesActivity.key_title));

				holder.mtv_articleBreif.setText(data.get(position).get(
						GetMoreWriterArticlesActivity.key_summary));

				holder.mtv_datePublished.setText(data.get(position).get(
						GetMoreWriterArticlesActivity.key_ArtDate));

			}
			return vi;
		} catch (Exception ex) {
			Log.e("Exception in GetMoreWriterArticlesAdapter", ex.getMessage());
		}
		return null;
	}

	class ViewHolder {
		TextView mtv_articleTitle;
		TextView mtv_articleBreif;
		TextView mtv_datePublished;
	}
}
