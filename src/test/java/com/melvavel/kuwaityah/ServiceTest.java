/*
 * Gives every screen test a fresh news service started from the test data, and stops it after each
 * test.
 */
package com.melvavel.kuwaityah;

import java.io.File;

import newsservice.NewsService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test runs against the news-service stand-in, started on the tests' own data. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {

	NewsService service;

	@Before
	public void startService() throws Exception {
		service = NewsService.start(new File("src/test/resources/news.xml"));
	}

	@After
	public void stopService() {
		// The service may already be null when a test has stopped it itself.
		if (service != null)
			service.stop();
	}
}
