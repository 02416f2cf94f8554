package com.tf.common.imageutil.pict.awt;

import com.tf.common.imageutil.reader.ImageUtil;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Renders PICT data, read by the ImageIO PICT reader.
 */
public final class PictRenderer {

   private PictRenderer() {
   }

   /**
    * @param data PICT data with its 512-byte header
    * @param size the size of the image
    * @param observer not told of anything: the picture is decoded before it is drawn
    * @return an image of that size with the picture drawn in it
    */
   public static Image render(byte[] data, Dimension size, ImageObserver observer) throws IOException {
      ImageReader reader = ImageIO.getImageReadersByFormatName("PICT").next();
      try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
         reader.setInput(in);
         return ImageUtil.convertImage(reader.read(0), size.width, size.height);
      } finally {
         reader.dispose();
      }
   }
}
