/*
 * Builds one list row per comment from string maps keyed by constants on
 * GetArticleCommentsActivity. The commenter's name is shown in bold Arial and the comment text in
 * regular Arial. Recycled rows are reused through a ViewHolder kept as the row's tag, so view
 * lookups and typeface setup run only when a row is first inflated.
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

import com.melvavel.kuwaityah.GetArticleCommentsActivity;
import com.melvavel.kuwaityah.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GetAllCommentsAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	Typeface tf_arialbd;
	String fontPath_arialbd;
	Typeface tf_arial;
	String fontPath_arial;
	/**
	 * Both typefaces are created from assets once per adapter and shared by all of its rows.
	 */
	public GetAllCommentsAdapter(Activity a,
			ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontPath_arialbd = "fonts/arialbd.ttf";
		tf_arialbd = Typeface.createFromAsset(activity.getAssets(), fontPath_arialbd);
		fontPath_arial = "fonts/arial.ttf";
		tf_arial = Typeface.createFromAsset(activity.getAssets(), fontPath_arial);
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
			// A recycled row is reused as it is; a new one is inflated only when convertView is
			// null.
			vi = convertView;
			ViewHolder holder;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.comment_object, null);

				holder = new ViewHolder();
				holder.mtv_commentOwnerName = (TextView) vi
						.findViewById(R.id.tv_commentOwnerName);
				holder.mtv_commentOwnerName.setTypeface(tf_arialbd);
				holder.mtv_commentDetails = (TextView) vi
						.findViewById(R.id.tv_commentDetails);
				holder.mtv_commentDetails.setTypeface(tf_arial);
				vi.setTag(holder);
			} else {

				holder = (ViewHolder) vi.getTag();
			}

			// A null map skips the text updates, so a recycled row keeps whatever it last showed.
			if (data.get(position) != null) 
			{
				holder.mtv_commentOwnerName.setText(data.get(position).get(
						GetArticleCommentsActivity.key_Name));
				holder.mtv_commentDetails.setText(data.get(position).get(
						GetArticleCommentsActivity.key_Feedback));

			}

		} catch (Exception e) {
			// Any failure is logged and null is returned for the row.
			Log.e("Exception in GetAllCommentsAdapter", e.getMessage());
			vi = null;
		}

		return vi;
	}

	class ViewHolder {
		TextView mtv_commentOwnerName;
		TextView mtv_commentDetails;

	}

}
