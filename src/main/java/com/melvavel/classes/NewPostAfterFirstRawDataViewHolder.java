/*
 * Public holder for one post row's name, time, text, label and profile photo views, letting an
 * adapter fill a reused row without looking the views up again.
 */
package com.melvavel.classes;

import android.widget.ImageView;
import android.widget.TextView;

public class NewPostAfterFirstRawDataViewHolder {

	public TextView mtv_userNickName;
	public TextView mtv_postTime;
	public TextView mtv_postText;
	public ImageView mimg_userProfilePhoto;
	
	public TextView mtv_commentOrLikeLabel;
	

	public NewPostAfterFirstRawDataViewHolder() {
		super();
	}

	/**
	 * The argument order differs from the field order: the label comes before the profile photo.
	 */
	public NewPostAfterFirstRawDataViewHolder(TextView mtv_userNickName,
			TextView mtv_postTime, TextView mtv_postText,
			TextView mtv_commentOrLikeLabel, ImageView mimg_userProfilePhoto) {
		super();
		this.mtv_userNickName = mtv_userNickName;
		this.mtv_postTime = mtv_postTime;
		this.mtv_postText = mtv_postText;
		this.mimg_userProfilePhoto = mimg_userProfilePhoto;
		this.mtv_commentOrLikeLabel = mtv_commentOrLikeLabel;
	}

}
