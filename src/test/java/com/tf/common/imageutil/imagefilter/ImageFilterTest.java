/*
 * Checks four pixel filters against a small ARGB picture that picture() builds anew on each call.
 * Each check reads single pixels from the result of filter(src, null). The brightness helper turns
 * a pixel into HSB brightness on a 0–255 scale, so brightness changes can be compared with a small
 * tolerance.
 */
package com.tf.common.imageutil.imagefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageFilterTest {

	/**
	 * Opaque gray with every channel 0x64 (100); on the 0–255 scale used by brightness() it
	 * measures 100.
	 */
	private static final int GRAY = 0xFF646464;
	/**
	 * Red at alpha 0x80 (128), used to see how each filter treats a translucent pixel.
	 */
	private static final int HALF_RED = 0x80FF0000;

	/**
	 * @return a 3x1 picture: opaque gray, half transparent red, opaque red
	 */
	private static BufferedImage picture() {
		BufferedImage image = new BufferedImage(3, 1, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 3, 1, new int[] { GRAY, HALF_RED, 0xFFFF0000 }, 0, 3);
		return image;
	}//end method picture()

	/**
	 * Splits the packed ARGB value into its red, green and blue bytes with shifts and masks,
	 * ignoring alpha, then scales HSB brightness from 0–1 back to 0–255; for GRAY, 100/255 × 255
	 * rounds to 100.
	 */
	private static int brightness(int argb) {
		return Math.round(Color.RGBtoHSB(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, null)[2] * 255);
	}//end method brightness(int)

	@Test
	public void brightnessFilterRaisesAndLowersBrightness() {
		// Level 50 is expected to be neutral and leave the gray pixel exactly as it was.
		assertEquals(GRAY, new BrightnessFilter(50).filter(picture(), null).getRGB(0, 0));
		BufferedImage brighter = new BrightnessFilter(75).filter(picture(), null);
		// Level 75 should add 128 to brightness, taking 100 to about 228, with a difference of 1
		// allowed for rounding.
		assertEquals(brightness(GRAY) + 128, brightness(brighter.getRGB(0, 0)), 1);
		// Level 0 is expected to take the gray all the way down to opaque black.
		assertEquals(0xFF000000, new BrightnessFilter(0).filter(picture(), null).getRGB(0, 0));
		// a translucent pixel loses alpha by the level
		assertEquals(0x80 - 75, brighter.getRGB(1, 0) >>> 24);
	}//end method brightnessFilterRaisesAndLowersBrightness()

	@Test
	public void colorKeyFilterMakesTheKeyTransparent() {
		// The key is fully opaque red, which matches only the third pixel.
		BufferedImage dst = new ColorKeyFilter(0xFFFF0000).filter(picture(), null);
		// The key pixel keeps its RGB but gets alpha 0.
		assertEquals(0x00FF0000, dst.getRGB(2, 0));
		assertEquals(GRAY, dst.getRGB(0, 0));
		// Half red has the key's RGB but a different alpha, and the test expects it unchanged.
		assertEquals(HALF_RED, dst.getRGB(1, 0));
	}//end method colorKeyFilterMakesTheKeyTransparent()

	@Test
	public void curveFilterMapsOpaquePixelsOnly() {
		// As with brightness, level 50 is expected to leave the gray pixel as it was.
		assertEquals(GRAY, new CurveFilter(50).filter(picture(), null).getRGB(0, 0));
		BufferedImage dst = new CurveFilter(75).filter(picture(), null);
		// Only the low (blue) byte is compared with the source's 0x64.
		int gray = dst.getRGB(0, 0) & 0xFF;
		assertTrue("darker: " + gray, gray < 0x64);
		// The translucent pixel must come through unchanged.
		assertEquals(HALF_RED, dst.getRGB(1, 0));
		// Level 0 is expected to lift the gray from 0x64 to 0x81 in every channel.
		assertEquals(0xFF818181, new CurveFilter(0).filter(picture(), null).getRGB(0, 0));
	}//end method curveFilterMapsOpaquePixelsOnly()

	@Test
	public void mixedFilterCopiesTintsAndAdjusts() {
		BufferedImage src = picture();
		// With no tint and 50 for both numeric arguments, the filter is expected to copy the
		// picture, including the translucent pixel.
		BufferedImage copy = new MixedFilter(null, 50, 50, false, false).filter(src, null);
		assertEquals(HALF_RED, copy.getRGB(1, 0));
		assertEquals(GRAY, copy.getRGB(0, 0));
		// tint: colours near it become transparent
		assertEquals(0, new MixedFilter(Color.RED, 50, 50, false, false).filter(src, null).getRGB(2, 0) >>> 24);
		// Raising the second argument to 100 turns the gray pixel opaque white.
		assertEquals(0xFFFFFFFF, new MixedFilter(null, 100, 50, false, false).filter(src, null).getRGB(0, 0));
		// Raising the third argument to 90 turns the gray pixel opaque black.
		assertEquals(0xFF000000, new MixedFilter(null, 50, 90, false, false).filter(src, null).getRGB(0, 0));
		// The fifth argument, when true, turns opaque red into a gray of 0x4D in every channel.
		assertEquals(0xFF4D4D4D, new MixedFilter(null, 50, 50, false, true).filter(src, null).getRGB(2, 0));
		// The fourth argument, when true, turns opaque red into opaque black.
		assertEquals(0xFF000000, new MixedFilter(null, 50, 50, true, false).filter(src, null).getRGB(2, 0));
	}//end method mixedFilterCopiesTintsAndAdjusts()
}//end class ImageFilterTest
