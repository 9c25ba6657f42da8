/*
 * Checks the ImageLoader singleton's cached path. An 80x60 PNG served by a StubServer is first
 * loaded asynchronously into one ImageView. Then the same URL, with the same size arguments, is
 * asked for a second ImageView.
 */
package com.core.lazy_sina;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selveno.fastdoor.Support;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;

/** The image loader App sets up, loading pictures from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aResizedImageIsShownFromMemoryTheSecondTime() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Native graphics mode lets Robolectric really encode the blank bitmap into PNG bytes for
		// the server to serve.
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		server.files.put("/static/pic.png", png.toByteArray());
		String url = server.baseUrl() + "/static/pic.png";
		ImageView first = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().displayImage(first, url, -1, 40, 30, 0, null, false);
		Support.waitUntil(() -> first.getDrawable() != null);
		ImageView second = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().displayImage(second, url, -1, 40, 30, 0, null, false);
		// No wait comes before this check, so the second call must set the drawable before it
		// returns.
		assertNotNull(second.getDrawable());
	}
}
