/*
 * Checks the category news list: its rows, the summary that opens and closes when a title is
 * tapped, and the details screen that opens from the summary or the more icon. Animations are
 * driven to their end by hand, so that hidden states can be asserted. One test also covers the
 * screen's behaviour when the service is down.
 */
package com.melvavel.kuwaityah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryNewsTest extends ServiceTest {

	/**
	 * Opens a category and waits until two rows have loaded, including the first row's photo.
	 */
	CatLstActivity open(String catId) throws Exception {
		CatLstActivity screen = Robolectric.buildActivity(CatLstActivity.class,
				new Intent().putExtra("com.melvavel.kuwaityah.catId", catId)).setup().get();
		Screens.waitUntil(() -> screen.mlst_catLst.getChildCount() == 2
				&& Screens.showsImage((ImageView) screen.mlst_catLst.getChildAt(0).findViewById(R.id.img_newsPhoto)));
		return screen;
	}

	/**
	 * Runs the view's animation to its end, so its end handling such as hiding the view takes
	 * effect at once. The first call starts it at its start time, or at 0 when no start time has
	 * been set yet (a negative value). The second call, at a time far in the future, finishes it.
	 */
	static void endAnimation(View view) {
		Animation animation = view.getAnimation();
		if (animation != null) {
			animation.getTransformation(animation.getStartTime() < 0 ? 0 : animation.getStartTime(), new Transformation());
			animation.getTransformation(Long.MAX_VALUE / 2, new Transformation());
		}
	}

	@Test
	public void listsTheArticlesAndOpensTheirDetails() throws Exception {
		CatLstActivity screen = open("1");
		View row = screen.mlst_catLst.getChildAt(0);
		assertEquals("مستشفى جديد", ((TextView) row.findViewById(R.id.tv_newsTitle)).getText().toString());
		assertEquals("أربعمائة سرير", ((TextView) row.findViewById(R.id.tv_newsBreif)).getText().toString());
		View summary = row.findViewById(R.id.lin_newsBreif);
		// The summary starts hidden.
		assertEquals(View.GONE, summary.getVisibility());

		// Tapping the title shows the summary straight away, so no animation step is needed before
		// the check.
		row.findViewById(R.id.tv_newsTitle).performClick();
		assertEquals(View.VISIBLE, summary.getVisibility());
		row.findViewById(R.id.tv_newsBreif).performClick();
		// Tapping the summary opens the first article, id 11.
		assertEquals("11", Screens.nextStarted().getStringExtra("com.melvavel.kuwaityah.articleId"));
		screen.mlst_catLst.getChildAt(1).findViewById(R.id.img_newsMore).performClick();
		Intent more = Screens.nextStarted();
		assertEquals(NewsDetailsActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("12", more.getStringExtra("com.melvavel.kuwaityah.articleId"));

		// A second tap on the title hides the summary, but only after the collapse animation has
		// ended.
		row.findViewById(R.id.tv_newsTitle).performClick();
		endAnimation(summary);
		assertEquals(View.GONE, summary.getVisibility());
	}

	@Test
	public void onlyOneSummaryIsOpenAtATime() throws Exception {
		CatLstActivity screen = open("1");
		View first = screen.mlst_catLst.getChildAt(0), second = screen.mlst_catLst.getChildAt(1);
		first.findViewById(R.id.tv_newsTitle).performClick();
		endAnimation(first.findViewById(R.id.lin_newsBreif));
		second.findViewById(R.id.tv_newsTitle).performClick();
		// Opening the second summary collapses the first one, and the first must have its
		// animation finished before it reads as GONE.
		endAnimation(first.findViewById(R.id.lin_newsBreif));
		assertEquals(View.GONE, first.findViewById(R.id.lin_newsBreif).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.lin_newsBreif).getVisibility());
	}

	@Test
	public void serviceDownDismissesTheDialogAndListsNothing() throws Exception {
		// The field is cleared so that the @After method does not stop the service a second time.
		service.stop();
		service = null;
		CatLstActivity screen = Robolectric.buildActivity(CatLstActivity.class,
				new Intent().putExtra("com.melvavel.kuwaityah.catId", "1")).setup().get();
		Screens.waitUntil(() -> !screen.mprogresDialog.isShowing());
		// With no reply, the progress dialog still closes and no adapter is ever set.
		assertNull(screen.mlst_catLst.getAdapter());
	}
}
