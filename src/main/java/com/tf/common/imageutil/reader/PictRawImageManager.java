/*
 * Handles PICT data that lacks the 512-byte header by copying it behind 0x200 zero bytes, so the
 * parent's header-based size reading and rendering work on the padded copy. Width and height come
 * from the padded copy and replace the parent's getters.
 */
package com.tf.common.imageutil.reader;

import com.tf.common.debug.Debug;
import com.tf.common.imageutil.ImageSettings;
import com.tf.common.imageutil.pict.awt.PictRenderer;
import com.tf.common.imageutil.util.ImageDecoder;

import java.awt.Dimension;
import java.awt.Image;

/**
 * This ImageManager supports PICT data without the 512 byte header.
 * 
 */
public class PictRawImageManager extends PictImageManager {

   byte[] paddedData;
   private final int paddedWidth;
   private final int paddedHeight;
   
   /**
    * @see PictImageManager
    */
   public PictRawImageManager(byte[] data, int type) {
      // The parent constructor computes its own size fields from the unpadded data; the getters
      // overridden below return the padded results instead.
      super(data, type);
      // New byte arrays are zero-filled, so the first 0x200 bytes form an empty header and the
      // data begins where readSize expects the picture.
      paddedData = new byte[data.length + 0x200];
      System.arraycopy(data, 0, paddedData, 0x200, data.length);
      // readSize reads up to index 0x223, so input shorter than 0x24 bytes throws an index
      // exception here.
      Dimension size = readSize(paddedData);
      paddedWidth = size.width;
      paddedHeight = size.height;
   }

   /**
    * @return Returns the image of pict.
    */
   @Override
   public Image loadImage() {
      try {
         if (ImageSettings.useImageDecoder()) {
            return new ImageDecoder(paddedData, new Dimension(paddedWidth, paddedHeight)).decode();
         } 
         return PictRenderer.render(paddedData, new Dimension(paddedWidth, paddedHeight), null);
      } catch (Exception e) {
         if (Debug.enabled) e.printStackTrace();
         return ImageUtil.createErrorImage();
      }
   }

   @Override
    public int getWidth() {
        return paddedWidth;
    }

    @Override
    public int getHeight() {
        return paddedHeight;
    }

}
