/*
 * Runs the writers' articles list, an article's details and the more-by-writer screen against the
 * test service. Each test waits for background loading before it reads row texts, checks the
 * extras of the screens that clicks start, and checks the share link.
 */
package com.melvavel.kuwaityah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArticlesTest extends ServiceTest {

	/**
	 * Reads the text of a TextView inside a list row.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Here the position is also passed as the row id. The started intent is fetched through
	 * Screens.nextStarted, which waits until an activity has actually been started.
	 */
	static Intent clickRow(ListView list, int position) throws Exception {
		list.performItemClick(list.getChildAt(position), position, position);
		return Screens.nextStarted();
	}

	@Test
	public void writersArticlesListAndOpenTheirDetails() throws Exception {
		ArticlesActivity screen = Robolectric.buildActivity(ArticlesActivity.class).setup().get();
		// The test waits for both rows and for the first row's photo, so the texts it then reads
		// belong to fully loaded rows.
		Screens.waitUntil(() -> screen.mlst_articlesLst.getChildCount() == 2
				&& Screens.showsImage((ImageView) screen.mlst_articlesLst.getChildAt(0).findViewById(R.id.img_writerPhoto)));
		View row = screen.mlst_articlesLst.getChildAt(0);
		assertEquals("المدينة التي نريد", text(row, R.id.tv_ArticleTitle));
		assertEquals("أحمد الصالح", text(row, R.id.tv_writerName));
		assertEquals("عن التخطيط", text(row, R.id.tv_articleBreif));

		// Clicking the second row should open the details of article 92.
		Intent details = clickRow(screen.mlst_articlesLst, 1);
		assertEquals(ArticleDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("92", details.getStringExtra("com.melvavel.kuwaityah.articleId"));
	}

	@Test
	public void articleDetailsShowTheArticleShareItAndOpenTheWritersList() throws Exception {
		ArticleDetailsActivity screen = Robolectric.buildActivity(ArticleDetailsActivity.class,
				new Intent().putExtra("com.melvavel.kuwaityah.articleId", "91")).setup().get();
		Screens.waitUntil(() -> Screens.showsImage(screen.mimg_writerPhoto));
		assertEquals("أحمد الصالح", screen.mtv_writerName.getText().toString());
		// The article body reaches the web view as loaded HTML data, not as a URL, so the test
		// searches that data.
		assertTrue(shadowOf(screen.mwebView).getLastLoadDataWithBaseURL().data.contains("نص المقال الأول"));

		screen.mrel_share.performClick();
		// The share button starts a chooser, and the actual send intent is carried inside it as
		// EXTRA_INTENT.
		Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the service's Article URL with this article's id.
		assertEquals("http://localhost:18089/Article?id=91", share.getStringExtra(Intent.EXTRA_TEXT));
		screen.mimg_moreArticles.performClick();
		Intent more = shadowOf(screen).getNextStartedActivity();
		assertEquals(GetMoreWriterArticlesActivity.class.getName(), more.getComponent().getClassName());
		// The writer id of article 91 is passed on to the more-articles screen.
		assertEquals("1", more.getStringExtra("com.melvavel.kuwaityah.writerId"));
	}

	@Test
	public void moreByAWriterShowsTheWriterAndListsTitleSummaryAndDate() throws Exception {
		GetMoreWriterArticlesActivity screen = Robolectric.buildActivity(GetMoreWriterArticlesActivity.class,
				new Intent().putExtra("com.melvavel.kuwaityah.writerId", "1")).setup().get();
		Screens.waitUntil(() -> screen.mlst_articlesLst.getChildCount() == 2 && Screens.showsImage(screen.mimg_writerPhoto));
		assertEquals("أحمد الصالح", screen.mtv_writerName.getText().toString());
		View row = screen.mlst_articlesLst.getChildAt(1);
		assertEquals("الماء أولاً", text(row, R.id.tv_articleTitle));
		assertEquals("عن الترشيد", text(row, R.id.tv_articleBreif));
		assertEquals("2026-12-10 06:00", text(row, R.id.tv_datePublished));

		assertEquals("92", clickRow(screen.mlst_articlesLst, 1).getStringExtra("com.melvavel.kuwaityah.articleId"));
	}
}
