package com.tf.common.imageutil.imagefilter;

import com.tf.common.debug.Debug;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class MixedFilter extends ImageFilter{
	private int strength;
	private int contrast;
	private boolean binarize;
	private boolean grayscale;
	private Color tint;
	
	/**
	 * tint, strength(밝기, 0~100) and contrast(대비, 0~100) level.
	 * <code>MixedFilter</code> don't check parameter's validity.
	 * @param tint 투명하게 처리할 색
	 * @param strength 밝기
	 * @param contrast 대비
	 */
	public MixedFilter(Color tint, int strength, int contrast, boolean binarize, boolean grayscale){
		this.tint =tint;
		this.strength =strength;
		this.contrast =contrast;
		if (contrast == 100)
			this.contrast = 99;

		this.binarize = binarize;
		this.grayscale = grayscale;
	}// end constructor

	@Override
	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		long t1 = 0, t2 = 0;
		if(Debug.enabled) t1 = System.currentTimeMillis();

		if (dst == null)
			dst = createCompatibleDestImage(src, null);

		// nothing to adjust: copy the pixels as they are
		if (contrast == 50 && strength == 50 && !binarize && !grayscale
				&& tint == null) {
			int w = src.getWidth();
			int h = src.getHeight();
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					dst.setRGB(x, y, src.getRGB(x, y));
				}//end inner for loop
			}//end outer for loop
			
			if(Debug.enabled) t2 = System.currentTimeMillis();
			if(Debug.enabled) {
				System.out.println("[MixedFilter] filter() time : " + (t2-t1));
			}
			return dst;
		}//end if

		// 등차는 contrast가 50일 때 최대 10이고, 50에서 멀어질수록 작아짐.
		double maxStep = 10 - Math.abs(50 - contrast) / 10.0;
		int s = (strength == 100) ? 100 : (strength == 0) ? 0 : (int) (50 + ((strength - 50) / 10D)* maxStep);

		// RGB LookUp Table
		int redLookup[] = new int[256];
		int greenLookup[] = new int[256];
		int blueLookup[] = new int[256];

		for (int i = 0; i < 256; ++i) {
			redLookup[i] = 0xFFFFFFFF;
			greenLookup[i] = 0xFFFFFFFF;
			blueLookup[i] = 0xFFFFFFFF;
		}
		
		int out = 0;
		int r = 0, g = 0, b = 0;
		int v = (int) (((s - 50) * 5.1) + 0.5);
		double a = 1.0;
		int dt;

		if (contrast > 50) { // contrast가 높은 경우
			a = (double) 100 / (100 - ((contrast - 50) * 2.0));
			dt = (int) ((contrast - 50) * 2.55);
		} else { // contrast가 작은 경우
			a = (double) (100 - ((50 - contrast) * 2.0)) / 100.0;
			dt = (int) ((50 - contrast) * 2.55);
		}// end if~else

		for (int i = 0; i < 256; i++) {
			out = i;
			
			if (contrast >= 50) { // contrast가 높음
				if (s != 50)
					out += v;

				if (out > 255)
					out = 255;

				if (out < 0)
					out = 0;
				
				if (contrast != 50) {
					if(contrast > 50){ // contrast가 큰 경우 양쪽끝에서 전부 뭉뚱그림
						//v가 전체에서 뺄만큼 뺀다.
						if (out < dt) { // 비율적으로 뺀 결과가 음수가 된다면
							out = 0;
						} else if (out >= dt && out <= (255 - dt)) {
							// to do: contrast보정
							// 등차를 더해서 증가시킨 것을 깎아 주어야 하는 계산이 필요
							out = (int) (out * a - dt * a);
						} else {
							out = 255;
						}//end if
					} else { //(contrast < 50), 즉 contrast가 작은 경우
						if (out == 0) {
							out = dt; // 전체를 시프트 함
						} else if ((0 < out) && (out < 255)) {
							// 전체를 시프트 함
							// 비율적으로 시프트 하는 것도 고려하라.
							out = (int) (out * a) + dt;
						} else {
							//255에 멈추기 때문에..
							out = 255 - dt;
						}// end if~else
					}// end if~else
				}//end if(contrast != 50
			} else {// contrast가 낮음 <- 마지막에 등차만큼 움직이는것으로 가자.
				// 대비보정을 먼저 하기 위해서
				
				if (contrast != 50) {
					if (contrast > 50) { // contrast가 큰 경우
						//v가 전체에서 뺄만큼 뺀다.
						if (out < dt) { // 비율적으로 뺀 결과가 음수가 된다면
							out = 0;
						} else if (out >= dt && out <= (255 - dt)) {
							// to do: contrast보정
							// 등차를 더해서 증가시킨 것을 깎아 주어야 하는 계산이 필요
							out = (int) (out * a - dt * a);
						} else {
							out = 255;
						}// end if~else
					} else {// contrast < 50, 즉 contrast가 낮은 경우
						if (out == 0) {
							out = dt; // 전체를 시프트 함
						} else if ((0 < out) && (out < 255)) {
							out= (int) (out * a) + dt;
						} else {
							//255에 멈추기 때문에..
							out = 255 - dt;
						}// end if~else
					}// end if~else
				} // end if(contrast != 50 )

				out += v;
			}//end if~else
			
			if (out > 255)
				out = 255;

			if (out < 0)
				out = 0;

			redLookup[i] = out;
			greenLookup[i] = out;
			blueLookup[i] = out;
		} // end for loop
		
		for (int y = 0; y < src.getHeight(); y++) {
			for (int x = 0; x < src.getWidth(); x++) {
				int tmp = src.getRGB(x, y);

				int a1 = (tmp >> 24) & 0xFF;
				int r1 = (tmp >> 16) & 0xFF;
				int g1 = (tmp >> 8) & 0xFF;
				int b1 = (tmp >> 0) & 0xFF;

				if(tint != null){
					int rtint = tint.getRed();
					int gtint = tint.getGreen();
					int btint = tint.getBlue();
					int deltaR = 30;
					int deltaGB = 10;
					if (!((r1 < (rtint+deltaR)) && (r1 > (rtint-deltaR))
							&& (g1 < (gtint+deltaGB)) && (g1 > (gtint-deltaGB))
							&& (b1 < (btint+deltaGB)) && (b1 > (btint-deltaGB)))) {
						// not expected color
					} else {
						// expected color
						a1 = 0;
					}// end if ~ else
				}
				
				if (grayscale) {
					 r1 = g1 = b1 = (int)(0.3 * r1 + 0.59 * g1 + 0.11 * b1 + 0.5);
				}

				if (r1 > 255)
					r1 = 255;

				if (g1 > 255)
					g1 = 255;

				if (b1 > 255)
					b1 = 255;

				if (r1 < 0)
					r1 = 0;

				if (g1 < 0)
					g1 = 0;

				if (b1 < 0)
					b1 = 0;

				// -- lookup table
				r = redLookup[r1];
				g = greenLookup[g1];
				b = blueLookup[b1];
				// -- end lookup table
				
				if (binarize) {
					int gray = (int)(0.3 * r + 0.59 * g + 0.11 * b + 0.5);
					
					// 그레이스케일 문턱값 127
					if (gray < 127.0) {
						r = g = b = 0;
					} else {
						r = g = b = 255;
					}//end if~else
				}//end if
				
				dst.setRGB(x, y, ((a1 & 255) << 24)
						| (r & 255) << 16 | (g & 255) << 8
						| (b & 255) << 0);

			} // end inner for loop
		} // end outer for loop

		return dst;
	}// end method filter(BufferedImage, BufferedImage)	

}//end class MixedFilter
