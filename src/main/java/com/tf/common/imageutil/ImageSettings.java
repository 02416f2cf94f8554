package com.tf.common.imageutil;

import java.awt.RenderingHints;
import java.awt.image.ImageObserver;

/**
 * Settings of image decoding and rendering, read from system properties.
 */
public final class ImageSettings {

   private ImageSettings() {
   }

   /**
    * @return the observer told of image loading; none is set
    */
   public static ImageObserver getImageObserver() {
      return null;
   }

   /**
    * @return whether pictures are decoded through ImageIO's readers
    * ("tfo.image.decoder.enabled", off by default)
    */
   public static boolean useImageDecoder() {
      return Boolean.getBoolean("tfo.image.decoder.enabled");
   }

   /**
    * @return the quality hints of metafile rendering: antialiasing unless
    * "tfo.image.metafile.antialias" is false
    */
   public static RenderingHints getMetafileHints() {
      boolean on = Boolean.parseBoolean(System.getProperty("tfo.image.metafile.antialias", "true"));
      return new RenderingHints(RenderingHints.KEY_ANTIALIASING,
            on ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
   }

   /**
    * @return the text options of metafile rendering: antialiased text unless
    * "tfo.image.metafile.textantialias" is false
    */
   public static RenderingHints getMetafileOptions() {
      boolean on = Boolean.parseBoolean(System.getProperty("tfo.image.metafile.textantialias", "true"));
      return new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
            on ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
   }
}
