/*
 * Tests the notification setting dialog and the push service. Turning the setting on registers the
 * device's token with the news service, and turning it off removes the token. The box reflects the
 * saved state. Push intents are fed to the push service directly, to check that the registration
 * id is kept, that a notification opens its article, and that a registration error returns the app
 * to the home screen.
 */
package com.melvavel.kuwaityah;

import static com.melvavel.kuwaityah.Screens.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import com.melvavel.classes.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowToast;

public class NotificationsTest extends ServiceTest {

	/**
	 * One activity is reused by every dialog opened in a test, so saved state carries over between
	 * calls.
	 */
	MainActivity main;

	/** Opens the notification dialog from the side menu; accepts with the box as given. */
	CheckBox openDialog() throws Exception {
		if (main == null)
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Resetting the dialog record makes the wait below see only the dialog opened by this
		// click.
		ShadowDialog.reset();
		main.findViewById(R.id.img_notification).performClick();
		Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		return (CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.chk_notification);
	}

	/**
	 * Sets the box, taps the positive button, and returns the toast that results.
	 */
	String accept(boolean ticked) throws Exception {
		openDialog().setChecked(ticked);
		ShadowToast.reset();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void acceptRegistersWithThePushServiceAndTheNewsServiceAndTheBoxShowsIt() throws Exception {
		assertFalse(openDialog().isChecked());
		// The first dialog is dismissed before accept opens a fresh one.
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(string(R.string.NotificationEnabled), accept(true));
		// The token saved by the session is the one the service must now hold.
		String token = new SessionManager(main).getRegId();
		assertTrue(service.tokens.contains(token));
		assertTrue(openDialog().isChecked());

		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(string(R.string.NotificationDisabled), accept(false));
		assertTrue(service.tokens.isEmpty());
		assertFalse(openDialog().isChecked());
	}

	@Test
	public void notificationsTurnOffAgainAfterOffAndOn() throws Exception {
		accept(true);
		accept(false);
		assertEquals(string(R.string.NotificationEnabled), accept(true));
		// Turning the setting off and on again leaves exactly one token, not a duplicate.
		assertEquals(1, service.tokens.size());
		assertEquals(string(R.string.NotificationDisabled), accept(false));
		assertTrue(service.tokens.isEmpty());
	}

	@Test
	public void aTokenTheServiceDoesNotKnowFailsToTurnOff() throws Exception {
		accept(true);
		// Once the service has forgotten the token, turning the setting off is reported as failed.
		service.tokens.clear();
		assertEquals(string(R.string.OperationFailed), accept(false));
	}

	@Test
	public void noConnectionSaysSoAndRegistersNothing() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the connection check fails before anything is sent.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		openDialog().setChecked(true);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		// The error alert is posted to the main thread, so the loop waits for it.
		Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Internet Connection Error".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertTrue(service.tokens.isEmpty());
		assertFalse(new SessionManager(main).GetNotificationStatus());
	}

	ServiceController<GCMIntentService> push(Intent intent) {
		// Creates the service and delivers the intent as start id 1.
		return Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void pushMessageKeepsTheIdAndPostsANotificationThatOpensTheArticle() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91-device"));
		Screens.waitUntil(() -> "APA91-device".equals(new SessionManager(app).getRegId()));
		// A second registration id replaces the first in the session.
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91-renewed"));
		Screens.waitUntil(() -> "APA91-renewed".equals(new SessionManager(app).getRegId()));

		// The ArticleId extra becomes the article to open when the notification is tapped.
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "خبر عاجل").putExtra("ArticleId", "11"));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Screens.waitUntil(() -> shadowOf(notifications).size() == 1);
		ShadowNotification posted = shadowOf(shadowOf(notifications).getAllNotifications().get(0));
		assertEquals(app.getString(R.string.app_name), posted.getContentTitle());
		assertEquals("خبر عاجل", posted.getContentText());
		Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(ArticleDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("11", open.getStringExtra("com.melvavel.kuwaityah.articleId"));

		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "INVALID_SENDER"));
		// A registration error sends the app back to its home screen.
		assertEquals(HomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
	}
}
