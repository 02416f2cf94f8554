package com.tf.common.imageutil.reader;

import java.awt.Image;

/**
 * Loads the image of an {@link ImageSource} lazily and keeps it
 * together with its dimensions.
 * @see PixelImageManager
 * @see ImageSource
 */
final class LazyImage {
   
   final PixelImageManager owner;

   private final ImageSource source;
   
   private Image image;
   private int width;
   private int height;
   
   /**
    * @param owner {@link PixelImageManager} this class
    * belongs to
    * @param source the source the image is loaded from
    */
   public LazyImage(PixelImageManager owner, ImageSource source) {
      this.owner = owner;
      this.width = -1;
      this.height = -1;
      this.source = source;
   }
   
   /**
    * Returns whether it has been loaded or not.
    * 
    * @return if loaded, true, false otherwise
    */
   public boolean isLoaded() {
      return image != null && width != -1 && height != -1;
   }
   
   /**
    * Returns the width of the image, loading it first if needed.
    * @return width of the loaded image, or -1
    */
   public int getWidth() {
      load();
      return width;
   }

   /**
    * Returns the height of the image, loading it first if needed.
    * @return height of the loaded image, or -1
    */
   public int getHeight() {
      load();
      return height;
   }
   
   public synchronized Image getImage() {
      load();
      return image;
   }
   
   /**
    * Loads the image and its dimensions from the source unless
    * they are already loaded.
    */
   public synchronized void load() {
      if (isLoaded()) return;
      image = source.loadImage();
      int w = image != null ? image.getWidth(null) : -1;
      int h = image != null ? image.getHeight(null) : -1;
      width = w;
      height = h;
   }
   
   /**
    * Releases and flushes the loaded image and resets the dimensions.
    */
   public synchronized void unload() {
      if (image != null) {
         ImageUtil.releaseImage(image);
         image.flush();
         image = null;
      }
      width = -1;
      height = -1;
   }
   
}
