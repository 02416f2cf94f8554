package com.tf.common.imageutil.imagefilter;

import java.awt.image.BufferedImage;

@Deprecated
public class ColorKeyFilter extends ImageFilter{
	int transparentColor;
	
	public ColorKeyFilter(int color){
		transparentColor = color;
	}

	@Override
	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		if (dst == null)
			dst = createCompatibleDestImage(src, null);
		
		for (int y = 0; y < src.getHeight(); y++) {
			for (int x = 0; x < src.getWidth(); x++) {
				int color = src.getRGB(x, y);
				if(color == transparentColor){
					dst.setRGB(x, y, transparentColor & 0x00FFFFFF);
				}else{
					dst.setRGB(x, y, color);
				}//end if
			}//end inner for loop
		}//end outer for loop
		
		return dst;
	}//end method filter(BufferedImage, BufferedImage)
}//end class ColorKeyFilter
