package com.tf.common.imageutil.imagefilter;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * The base of the image filters.
 */
public abstract class ImageFilter {

	/**
	 * Filters the source into the destination.
	 * @param dst the destination, or null to make one with {@link #createCompatibleDestImage}
	 * @return the destination
	 */
	public abstract BufferedImage filter(BufferedImage src, BufferedImage dst);

	/**
	 * @param destCM the colour model of the destination, or null for ARGB
	 * @return an empty image of the source's size, the destination that a filter fills
	 */
	public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel destCM) {
		int w = src.getWidth();
		int h = src.getHeight();
		return destCM == null
				? new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
				: new BufferedImage(destCM, destCM.createCompatibleWritableRaster(w, h), destCM.isAlphaPremultiplied(), null);
	}//end method createCompatibleDestImage(BufferedImage, ColorModel)
}//end class ImageFilter
