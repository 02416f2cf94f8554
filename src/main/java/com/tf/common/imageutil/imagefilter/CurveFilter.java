package com.tf.common.imageutil.imagefilter;

import java.awt.Color;
import java.awt.image.BufferedImage;

@Deprecated
public class CurveFilter extends ImageFilter {

	private int lookup[];
	
	public CurveFilter(int level) {
		if (level == 100)
			level = 99;

		float curve = ((float)(100 - level)) / 100f;

		lookup = new int[256];
		for (int i = 0; i < 256; i++)
			lookup[i] = mapValue(i, curve);
	}
	
	protected int mapValue(int i, float curve) {

		if (curve == 1.0f)
			return 129;

		int newValue = (int) (curve(i / 255f, curve) * 255f);
		if (newValue < 0)
			newValue = 0;
		if (newValue > 255)
			newValue = 255;
		
		return newValue;
	}

	/**
	 * a, 0 <= a <= 1 알고싶은 점의 y값
	 * c, 0 <= c <= 1 기준점의 y값, (기준점의 x값은 항상 0.5, 상수)
	 * 주의, a가 1에 가까울 수록 완만해지고, 0에 가까울수록 가빠르게 증가함.
	 */
	public float curve(float a, float c) {
		float x = a;
		float c2 = (1.0f / c - 2.0f);
		// y1값은 0이고, y2값은 1임에 주의!
		float intermed = (1 - 2 * x);
		return x < 0.5 ? x / (c2 * intermed + 1) : (c2 * intermed - x) / (c2 * intermed - 1);

	}// end method curve(float, float)

	@Override
	public BufferedImage filter(BufferedImage src, BufferedImage dst) {

		if (dst == null)
			dst = createCompatibleDestImage(src, null);

		for (int y = 0; y < src.getHeight(); y++) {
			for (int x = 0; x < src.getWidth(); x++) {
				int tmp = src.getRGB(x, y);

				int a = (tmp >> 24) & 0xFF;
				int r = (tmp >> 16) & 0xFF;
				int g = (tmp >> 8) & 0xFF;
				int b = (tmp >> 0) & 0xFF;
				
				if(a == 255)
					dst.setRGB(x, y, new Color(lookup[r], lookup[g], lookup[b], a).getRGB());
				else
					dst.setRGB(x, y, tmp);
			}//end inner for loop
		}//end outer for loop
		
		return dst;
	}// end method filter(BufferedImage, BufferedImage)

}//end class CurveFilter
