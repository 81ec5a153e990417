/*
 * Covers the contact form, the follow-us links, the web screen and the PDF pages screen. Form
 * tests fill the fields, tap send, and wait for a toast. Then they check both the toast and what
 * the test service recorded.
 */
package com.melvavel.kuwaityah;

import static com.melvavel.kuwaityah.Screens.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class ContactAndFollowTest extends ServiceTest {

	/**
	 * The toast record is reset first, so the wait ends on the toast from this send and not on one
	 * from an earlier send.
	 */
	void send(ContactusActivity screen, String name, String email, String subject, String msg) throws Exception {
		ShadowToast.reset();
		screen.med_name.setText(name);
		screen.med_email.setText(email);
		screen.med_subject.setText(subject);
		screen.med_msg.setText(msg);
		screen.mimg_sendMsg.performClick();
		Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void contactUsSendsTheFormAndClearsIt() throws Exception {
		ContactusActivity screen = Robolectric.buildActivity(ContactusActivity.class).setup().get();
		// The subject holds #, &, + and ?, which would split or cut a query string if they were
		// not escaped. The assertions check that they arrive unchanged.
		send(screen, "علي حسن", "ali@example.com", "اقتراح #1 & 2+3?", "شكرا لكم");
		assertEquals(string(R.string.MessageSent), ShadowToast.getTextOfLatestToast());
		Map<String, String> message = service.messages.get(0);
		assertEquals("علي حسن", message.get("name"));
		assertEquals("ali@example.com", message.get("email"));
		assertEquals("اقتراح #1 & 2+3?", message.get("subject"));
		assertEquals("شكرا لكم", message.get("msg"));
		// A successful send clears the form.
		assertEquals("", screen.med_name.getText().toString());
		assertEquals("", screen.med_msg.getText().toString());
	}

	@Test
	public void contactUsSaysWhenAFieldIsEmptyOrTheServiceRefuses() throws Exception {
		ContactusActivity screen = Robolectric.buildActivity(ContactusActivity.class).setup().get();
		// An empty subject is caught before anything is sent.
		send(screen, "علي", "ali@example.com", "", "شكرا");
		assertEquals(string(R.string.fillAllFields), ShadowToast.getTextOfLatestToast());

		// The service refuses the malformed email. The fields are kept, and no message is stored.
		send(screen, "علي", "ali", "اقتراح", "شكرا");
		assertEquals(string(R.string.MessageSendingFailed), ShadowToast.getTextOfLatestToast());
		assertEquals("شكرا", screen.med_msg.getText().toString());
		assertTrue(service.messages.isEmpty());
	}

	@Test
	public void followUsOpensEachLinkInTheWebScreen() throws Exception {
		FollowusActivity screen = Robolectric.buildActivity(FollowusActivity.class).setup().get();
		ImageView[] buttons = { screen.mimg_twitter, screen.mimg_facebook, screen.mimg_youTube, screen.mimg_rss, screen.mimg_linkedIn };
		// The links array is indexed in step with buttons, so each button is paired with its own
		// URL resource.
		int[] links = { R.string.TwitterURL, R.string.FacebookURL, R.string.YoutubeURL, R.string.RSSURL, R.string.LinkedURL };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].performClick();
			Intent web = shadowOf(screen).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(string(links[i]), web.getStringExtra("com.melvavel.kuwaityah.link"));
		}
	}

	@Test
	public void webScreenLoadsTheLinkOrAboutUsWithProgressAndSaysWhenLoadingFails() throws Exception {
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("com.melvavel.kuwaityah.link", string(R.string.RSSURL))).setup().get();
		ShadowWebView page = shadowOf(web.mwebView);
		assertEquals(string(R.string.RSSURL), page.getLastLoadedUrl());
		// The WebViewClient callbacks are called by hand, because the shadow web view does not
		// load pages.
		page.getWebViewClient().onPageStarted(web.mwebView, page.getLastLoadedUrl(), null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		page.getWebViewClient().onPageFinished(web.mwebView, page.getLastLoadedUrl());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The toast shows the error description followed by a period.
		page.getWebViewClient().onReceivedError(web.mwebView, -2, "net::ERR_NAME_NOT_RESOLVED", page.getLastLoadedUrl());
		assertEquals("net::ERR_NAME_NOT_RESOLVED.", ShadowToast.getTextOfLatestToast());

		// Without a link extra, the web screen loads About Us and takes its title.
		WebViewActivity about = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		assertEquals(string(R.string.AboutusURL), shadowOf(about.mwebView).getLastLoadedUrl());
		assertEquals(string(R.string.Aboutus), ((TextView) about.findViewById(R.id.txt_topBarTitle)).getText().toString());
	}

	@Test
	public void todaysPdfShowsItsPagesAndOpensAPage() throws Exception {
		PDFCopyActivity screen = Robolectric.buildActivity(PDFCopyActivity.class).setup().get();
		Screens.waitUntil(() -> screen.mgrd_MainCategory.getChildCount() == 2
				&& Screens.showsImage((ImageView) screen.mgrd_MainCategory.getChildAt(1).findViewById(R.id.img_newsPhoto)));
		// The pages grid has three columns; the second cell shows page number 2.
		assertEquals(3, screen.mgrd_MainCategory.getNumColumns());
		View page = screen.mgrd_MainCategory.getChildAt(1);
		assertEquals("2", ((TextView) page.findViewById(R.id.tv_pageNumber)).getText().toString());
		screen.mgrd_MainCategory.performItemClick(page, 1, 1);
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Tapping a page opens the PDF with ACTION_VIEW.
		assertEquals(Uri.parse("http://localhost:18089/today.pdf"), view.getData());
	}
}
