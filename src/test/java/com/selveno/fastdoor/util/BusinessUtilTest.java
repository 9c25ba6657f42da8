package com.selveno.fastdoor.util;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Barcode images; the program asks only for the bare code, so the test asks for the text below it. */
@RunWith(RobolectricTestRunner.class)
public class BusinessUtilTest {

	@Test
	public void aBarcodeWithItsTextBelowIsAsWideAsTheText() {
		Bitmap b = BusinessUtil.creatBarcode(RuntimeEnvironment.getApplication(), "http://share.example/c/1", 600, 200, true);
		assertEquals(640, b.getWidth());
		assertEquals(400, b.getHeight());
	}
}
