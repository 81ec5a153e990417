/*
 * Callback handing a listener the view and the string that was clicked.
 */
package com.melvavel.Interfaces;

import android.view.View;

public interface TextLinkClickListener 
{
	public void onTextLinkClick(View textView, String clickedString) ;
}
