/*
 * Decodes BMP bytes that begin with a file header into an AWT image for the lazy loading of the
 * pixel base class, and reports no physical size.
 */
package com.tf.common.imageutil.reader;

import com.tf.common.debug.Debug;
import com.tf.common.imageutil.ImageSettings;
import com.tf.common.imageutil.bmp.BmpFile;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * This ImageManager supports BMP.
 * 
 */
public class BmpImageManager extends PixelImageManager {

   /**
    * @see PixelImageManager
    */
   public BmpImageManager(byte[] data, int type) {
      super(data, type);
   }

   /**
    * @return Returns the decoded image of bmp.
    */
   public Image loadImage() {
      try {
         DataInputStream fis = new DataInputStream(new ByteArrayInputStream(data));
         // The header flag is static on BmpFile and the DIB manager sets it to false, so it has to
         // be set right before each construction.
         BmpFile.setHasFileHeader(true);
         BmpFile bf = new BmpFile(fis);
         Image bufferImage = bf.getImage();

         ImageUtil.prepareImage(bufferImage, ImageSettings.getImageObserver());
         
         fis.close();
         
         return bufferImage;
      } catch (Exception e) {
         if (Debug.enabled) e.printStackTrace();
         // Any decoding failure yields an error image instead of null, so the lazy loader always
         // gets something with dimensions.
         return ImageUtil.createErrorImage();
      }

   }

   @Override
   public int getPhysicalWidth() {
      // -1 marks the physical size as unknown.
      return -1;
   }
   
   @Override
   public int getPhysicalHeight() {
      return -1;
   }
   
}
