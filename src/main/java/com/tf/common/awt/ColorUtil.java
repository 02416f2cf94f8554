package com.tf.common.awt;

import java.awt.Color;

/**
 * Colour conversions.
 */
public final class ColorUtil {

   private ColorUtil() {
   }

   /**
    * @return red, green and blue in 0..1 of the given hue, saturation and brightness
    */
   public static float[] toRgb(float hue, float saturation, float brightness) {
      return new Color(Color.HSBtoRGB(hue, saturation, brightness)).getRGBColorComponents(null);
   }
}
