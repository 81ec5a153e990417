/*
 * Covers the news details screen: its content and share link, adding comments and the count they
 * raise, the all-comments screen, and comments that are refused or left empty. Comments are sent
 * through the form, and the test service's stored comment list is then inspected.
 */
package com.melvavel.kuwaityah;

import static com.melvavel.kuwaityah.Screens.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewsDetailsTest extends ServiceTest {

	/**
	 * Waits until the article list is loaded, the progress dialog has closed and the photo is
	 * shown.
	 */
	NewsDetailsActivity open(String articleId) throws Exception {
		NewsDetailsActivity screen = Robolectric.buildActivity(NewsDetailsActivity.class,
				new Intent().putExtra("com.melvavel.kuwaityah.articleId", articleId)).setup().get();
		Screens.waitUntil(() -> screen.articleArrLst != null && !screen.mprogresDialog.isShowing()
				&& Screens.showsImage(screen.mimg_newsPhoto));
		return screen;
	}

	/**
	 * Resets toasts so that the wait ends on the toast from this comment.
	 */
	void comment(NewsDetailsActivity screen, String name, String text) throws Exception {
		ShadowToast.reset();
		screen.med_Name.setText(name);
		screen.med_Comment.setText(text);
		screen.mimg_sendComment.performClick();
		Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void showsTheNewsAndSharesItsLink() throws Exception {
		NewsDetailsActivity screen = open("11");
		assertEquals("مستشفى جديد", screen.mtv_newsTitle.getText().toString());
		assertTrue(shadowOf(screen.mwebView).getLastLoadDataWithBaseURL().data.contains("نص الخبر الأول"));
		// Article 11 starts with 2 comments in the test data.
		assertEquals(string(R.string.CommentsCount) + ": 2", screen.mtv_commentCount.getText().toString());

		screen.mimg_share.performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("http://localhost:18089/Article?id=11", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aCommentIsSentAndRaisesTheCountEachTime() throws Exception {
		NewsDetailsActivity screen = open("11");
		comment(screen, "علي حسن", "تعليق أول");
		assertEquals(string(R.string.CommentAdded), ShadowToast.getTextOfLatestToast());
		assertEquals("", screen.med_Name.getText().toString());
		assertEquals("", screen.med_Comment.getText().toString());
		// The count on screen goes up by one without reloading, and the new comment is stored at
		// index 2 after the existing two.
		assertEquals(string(R.string.CommentsCount) + ": 3", screen.mtv_commentCount.getText().toString());
		List<Map<String, String>> comments = service.list("comment");
		assertEquals("علي حسن", comments.get(2).get("name"));
		assertEquals("تعليق أول", comments.get(2).get("text"));

		// The name and text hold & + = ?, and they must arrive exactly as typed.
		comment(screen, "علي & سالم", "1+1=2? نعم");
		assertEquals(string(R.string.CommentsCount) + ": 4", screen.mtv_commentCount.getText().toString());
		assertEquals("علي & سالم", service.list("comment").get(3).get("name"));
		assertEquals("1+1=2? نعم", service.list("comment").get(3).get("text"));
	}

	@Test
	public void allCommentsListsEachNameAndTextAndOpensOnceAnArticleHasOne() throws Exception {
		NewsDetailsActivity screen = open("12");
		screen.mimg_allComments.performClick();
		// Article 12 has no comments yet, so the button starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
		comment(screen, "سالم", "أول تعليق");
		screen.mimg_allComments.performClick();
		Intent all = shadowOf(screen).getNextStartedActivity();
		assertEquals(GetArticleCommentsActivity.class.getName(), all.getComponent().getClassName());

		GetArticleCommentsActivity comments = Robolectric.buildActivity(GetArticleCommentsActivity.class, all).setup().get();
		Screens.waitUntil(() -> comments.mlst_commentLst.getChildCount() == 1);
		View row = comments.mlst_commentLst.getChildAt(0);
		assertEquals("سالم", ((TextView) row.findViewById(R.id.tv_commentOwnerName)).getText().toString());
		assertEquals("أول تعليق", ((TextView) row.findViewById(R.id.tv_commentDetails)).getText().toString());
	}

	@Test
	public void aRefusedOrEmptyCommentSaysSoAndKeepsTheCount() throws Exception {
		NewsDetailsActivity screen = open("11");
		// A comment of only a blank counts as empty.
		comment(screen, "علي", " ");
		assertEquals(string(R.string.fillAllFields), ShadowToast.getTextOfLatestToast());

		// Emptying the service's article list makes it refuse the comment, which tests the failure
		// path.
		service.list("article").clear();
		comment(screen, "علي", "تعليق");
		assertEquals(string(R.string.CommentAddedFailed), ShadowToast.getTextOfLatestToast());
		assertEquals("تعليق", screen.med_Comment.getText().toString());
		assertEquals(string(R.string.CommentsCount) + ": 2", screen.mtv_commentCount.getText().toString());
		// Nothing is stored, the count stays at 2, and the typed text is kept.
		assertEquals(2, service.list("comment").size());
	}
}
