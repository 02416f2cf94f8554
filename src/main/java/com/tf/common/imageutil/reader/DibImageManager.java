/*
 * Decodes DIB data, which starts at the info header with no BMP file header, and derives a
 * physical size from the header's resolution fields at construction time. Loading chooses among
 * three paths: with the Java decoder platform setting, either the generic ImageDecoder or BmpFile;
 * otherwise ImageIO, subsampled when the image is large for the screen, with 565 RGB results
 * converted before being returned.
 */
package com.tf.common.imageutil.reader;

import com.tf.common.debug.Debug;
import com.tf.common.imageutil.ImageSettings;
import com.tf.common.imageutil.bmp.BmpFile;
import com.tf.common.imageutil.util.ImageDecoder;
import com.tf.common.util.Platform;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * This ImageManager supports DIB type.
 * 
 */
public class DibImageManager extends PixelImageManager {

   private float physicalWidth;
   private float physicalHeight;
   
   /**
    * @see PixelImageManager
    */
   public DibImageManager(byte[] data, int type) {
      super(data, type);
      // The header is read eagerly so the physical size is known without decoding the pixels.
      readHeader(data);
   }

   /**
    * @return Returns the image of dib.
    */
   public Image loadImage() {
      try {
          if (Platform.useJavaDecoder()) {
             if (ImageSettings.useImageDecoder()) {
                return new ImageDecoder(data).decode();
             }
             return readBmp(data);
          } 
      
          BufferedImage image;
          // needsSampling also stores the ratio that getSamplingRatio returns, so the two calls
          // must come in this order.
          if (needsSampling()) {
              int ratio = getSamplingRatio();
              image = readSubsampled(ratio, ratio);
          } else {
              image = readImage();
          }
          if (image.getType() != BufferedImage.TYPE_USHORT_565_RGB) {
        	  return image;
          }
          // 565 RGB images are converted
          return ImageUtil.convertImage(image, image.getWidth(), image.getHeight());
      } catch (Exception e) {
         if (Debug.enabled)
            e.printStackTrace();
         return ImageUtil.createErrorImage();
      }

   }
   
   @Override
   public int getPhysicalWidth() {
      return (int) physicalWidth;
   }
   
   @Override
   public int getPhysicalHeight() {
      return (int) physicalHeight;
   }

   private Image readBmp(byte[] data) throws IOException {
         DataInputStream fis = new DataInputStream(new ByteArrayInputStream(data));
         // Raw DIB data begins at the info header, so BmpFile must not look for a file header
         // first.
         BmpFile.setHasFileHeader(false);
         BmpFile bf = new BmpFile(fis);
         Image bufferImage = bf.getImage();

         ImageUtil.prepareImage(bufferImage, ImageSettings.getImageObserver());
         
         fis.close();
         
         return bufferImage;
   }

   private void readHeader(byte[] data) {
      // Offsets 4 and 8 hold width and height, and offsets 24 and 28 the pixels-per-meter
      // resolution of the info header.
      int width = ImageUtil.readInt(data, 4);
      int height = ImageUtil.readInt(data, 8);
      // Example: 3780 pixels per meter times 0.0254 is 96.012, truncated to 96 dpi.
      int horizontalResolution = (int) (ImageUtil.readInt(data, 24) * 0.0254); //pixels per meter -> dpi
      int verticalResolution = (int) (ImageUtil.readInt(data, 28) * 0.0254); //pixels per meter -> dpi
      // Physical size is in inches: a 960-pixel-wide image at 96 dpi gives 10.0; a zero or
      // negative resolution gives -1. The getters truncate the float, so 10.5 becomes 10.
      physicalWidth = horizontalResolution > 0 ? (float) width / horizontalResolution : -1; // -1: unknown
      physicalHeight = verticalResolution > 0 ? (float) height / verticalResolution : -1;
   }

}
