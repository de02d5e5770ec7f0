/*
 * Checks that MyApplication reads its media code, book id and single-book flag from the app
 * settings; this build is not single-book, which is why the main screen opens on the store.
 */
package com.eldeza.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
	@Test
	public void readsTheManifestSettings() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertEquals("book", app.GetMediaCode(app));
		assertEquals("10001", app.GetBookId(app));
		assertFalse(app.IsSingleBook(app));
	}
}
