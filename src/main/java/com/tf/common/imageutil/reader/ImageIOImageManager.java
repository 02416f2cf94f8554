/*
 * Decodes pixel images through ImageIO, reading a subsampled version when needsSampling finds the
 * image several times larger than the screen, and reports no physical size.
 */
package com.tf.common.imageutil.reader;

import com.tf.common.debug.Debug;

import java.awt.Image;

/**
 * This ImageManager reads images with ImageIO.
 * 
 */
public class ImageIOImageManager extends PixelImageManager {

   /**
    * @see PixelImageManager
    */
   public ImageIOImageManager(byte[] data, int type) {
      super(data, type);
   }

   /**
    * @return Returns the loaded image.
    */
   public Image loadImage() {
      try {
          if (needsSampling()) {
              int ratio = getSamplingRatio();
              // needsSampling has just stored the ratio returned here; the same ratio is used for
              // both axes.
              return readSubsampled(ratio, ratio);
          } 
          return readWithImageIO();
      } catch (Exception e) {
         if (Debug.enabled) e.printStackTrace();
         // Exceptions while reading produce an error image rather than propagating to the lazy
         // loader.
         return ImageUtil.createErrorImage();
      }
   }

   @Override
   public int getPhysicalWidth() {
      return -1;
   }
   
   @Override
   public int getPhysicalHeight() {
      return -1;
   }

}
