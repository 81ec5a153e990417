/*
 * Plain holder of one timeline row's text and image views, kept public so a list adapter can cache
 * them and fill them again on reuse without looking them up.
 */
package com.melvavel.classes;

import android.widget.ImageView;
import android.widget.TextView;

import com.melvavel.customcontrol.LinkEnableTextView;

public class TimeLineDataViewHolder {

	public TextView mtv_userNickName;
	public TextView mtv_postTime;
	public TextView mtv_postText;
	public TextView mtv_timeLineLikes;
	public TextView mtv_timeLineComments;
	public ImageView mimg_userPhoto;
	public ImageView mimg_postPhoto;
	public ImageView mimg_postPhotoPlus;
	public ImageView mimg_timeLineComment;
	public ImageView mimg_timeLineLike;
	/**
	 * Filled only by the second ten-argument constructor or by direct assignment.
	 */
	public LinkEnableTextView mLinkEnablTextView;

	/**
	 * The empty constructor leaves every view null for the caller to assign field by field.
	 */
	public TimeLineDataViewHolder() {
		super();
	}

	/**
	 * Fills the post text as a plain TextView; mLinkEnablTextView stays null.
	 */
	public TimeLineDataViewHolder(TextView mtv_userNickName,
			TextView mtv_postTime, TextView mtv_postText,
			TextView mtv_timeLineLikes, TextView mtv_timeLineComments,
			ImageView mimg_userPhoto, ImageView mimg_postPhoto,
			ImageView mimg_postPhotoPlus, ImageView mimg_timeLineComment,
			ImageView mimg_timeLineLike) {
		super();
		this.mtv_userNickName = mtv_userNickName;
		this.mtv_postTime = mtv_postTime;
		this.mtv_postText = mtv_postText;
		this.mtv_timeLineLikes = mtv_timeLineLikes;
		this.mtv_timeLineComments = mtv_timeLineComments;
		this.mimg_userPhoto = mimg_userPhoto;
		this.mimg_postPhoto = mimg_postPhoto;
		this.mimg_postPhotoPlus = mimg_postPhotoPlus;
		this.mimg_timeLineComment = mimg_timeLineComment;
		this.mimg_timeLineLike = mimg_timeLineLike;
	}

	/**
	 * Same as the previous constructor except that the third argument goes to mLinkEnablTextView
	 * and mtv_postText stays null, so a holder built by either constructor has only one of the two
	 * text fields set.
	 */
	public TimeLineDataViewHolder(TextView mtv_userNickName,
			TextView mtv_postTime, LinkEnableTextView mLinkEnableTextView,
			TextView mtv_timeLineLikes, TextView mtv_timeLineComments,
			ImageView mimg_userPhoto, ImageView mimg_postPhoto,
			ImageView mimg_postPhotoPlus, ImageView mimg_timeLineComment,
			ImageView mimg_timeLineLike) {
		super();
		this.mtv_userNickName = mtv_userNickName;
		this.mtv_postTime = mtv_postTime;
		this.mLinkEnablTextView = mLinkEnableTextView;
		this.mtv_timeLineLikes = mtv_timeLineLikes;
		this.mtv_timeLineComments = mtv_timeLineComments;
		this.mimg_userPhoto = mimg_userPhoto;
		this.mimg_postPhoto = mimg_postPhoto;
		this.mimg_postPhotoPlus = mimg_postPhotoPlus;
		this.mimg_timeLineComment = mimg_timeLineComment;
		this.mimg_timeLineLike = mimg_timeLineLike;
	}
}
