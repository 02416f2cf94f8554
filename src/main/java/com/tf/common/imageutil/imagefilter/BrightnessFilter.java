/*
 * Shifts each pixel's HSB brightness by an offset taken from a 0–100 level, where 50 means no
 * change. Alpha is also lowered for pixels that are not fully opaque.
 */
package com.tf.common.imageutil.imagefilter;

import com.tf.common.awt.ColorUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;

@Deprecated
public class BrightnessFilter extends ImageFilter{
	private int level;
	
	public BrightnessFilter(int level){
		this.level = level;
	}//end constructor

	@Override
	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		if (dst == null)
			dst = createCompatibleDestImage(src, null);
		
		// At level 50 the pixels are bulk-copied unchanged, alpha included.
		if(level == 50) {
			int w = src.getWidth();
			dst.setRGB(0, 0, w, src.getHeight(), src.getRGB(0, 0, w, src.getHeight(), null, 0, w), 0, w);
			return dst;
		}
		
		// The offset is (level-50)/50: level 75 gives 0.5, so brightness 0.4 becomes 0.9, clamped
		// to 0..1.
		float v = 0f;
		if(level > 50)
			v = (float)(level - 50) / 50f;
		else if(level < 50)
			v = -(float)(50-level) / 50f;
		
		for (int y = 0; y < src.getHeight(); y++) {
			for (int x = 0; x < src.getWidth(); x++) {
				int tmp = src.getRGB(x, y);
				int a = (tmp >> 24) & 0xFF;
				Color c = new Color(tmp);
				float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
				hsb[2] = hsb[2] + v;
				
				if(hsb[2] < 0)
					hsb[2] = 0;
				else if(hsb[2] > 1)
					hsb[2] = 1;
				
				float[] rgb = ColorUtil.toRgb(hsb[0], hsb[1], hsb[2]);
				int newAlpha;
				// Opaque pixels keep 255; any other alpha becomes alpha minus level, clamped to
				// 0..255, so alpha 200 at level 75 gives 125.
				if(a != 255){
					newAlpha = a - level;
					if(newAlpha > 255)
						newAlpha = 255;
					else if(newAlpha < 0)
						newAlpha = 0;
				}else{
					newAlpha = a;
				}
				dst.setRGB(x, y, new Color(rgb[0], rgb[1], rgb[2], newAlpha / 255f).getRGB());
			}// end inner for loop
		}// end outer for loop
		return dst;
	}//end method filter(BufferedImage, BufferedImage)
}//end class BrightnessFilter
