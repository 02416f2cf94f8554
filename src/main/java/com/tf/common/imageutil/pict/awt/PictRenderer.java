package com.tf.common.imageutil.pict.awt;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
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
    * @param observer told of the drawing, may be null
    * @return an image of that size with the picture drawn in it
    */
   public static Image render(byte[] data, Dimension size, ImageObserver observer) throws IOException {
      ImageReader reader = ImageIO.getImageReadersByFormatName("PICT").next();
      try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
         reader.setInput(in);
         BufferedImage picture = reader.read(0);
         BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
         Graphics2D g = image.createGraphics();
         g.drawImage(picture, 0, 0, size.width, size.height, observer);
         g.dispose();
         return image;
      } finally {
         reader.dispose();
      }
   }
}
