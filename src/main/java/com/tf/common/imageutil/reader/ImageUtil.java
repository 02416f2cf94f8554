package com.tf.common.imageutil.reader;

import com.tf.common.imageutil.CropRect;
import com.tf.common.imageutil.mf.Metafile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.zip.InflaterInputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Helpers of the image managers.
 */
public final class ImageUtil {

   private ImageUtil() {
   }

   /**
    * Waits until the image is loaded, or its loading ends in an error.
    * @param image the image
    * @param observer told of the loading, may be null
    */
   public static void prepareImage(Image image, ImageObserver observer) {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      int done = ImageObserver.ALLBITS | ImageObserver.FRAMEBITS | ImageObserver.ERROR | ImageObserver.ABORT;
      while (!toolkit.prepareImage(image, -1, -1, observer)
            && (toolkit.checkImage(image, -1, -1, observer) & done) == 0) {
         try {
            Thread.sleep(5);
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
         }
      }
   }

   /**
    * @return the image shown for picture data that can't be decoded: a red cross on white
    */
   public static Image createErrorImage() {
      BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = image.createGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, 16, 16);
      g.setColor(Color.RED);
      g.drawRect(0, 0, 15, 15);
      g.drawLine(0, 0, 15, 15);
      g.drawLine(15, 0, 0, 15);
      g.dispose();
      return image;
   }

   /**
    * @return the image drawn into an ARGB image of the given size
    */
   public static BufferedImage convertImage(Image image, int width, int height) {
      BufferedImage converted = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = converted.createGraphics();
      g.drawImage(image, 0, 0, width, height, null);
      g.dispose();
      return converted;
   }

   /**
    * @return the little-endian int at the offset
    */
   public static int readInt(byte[] data, int offset) {
      return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8
            | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
   }

   /**
    * @return the zlib-compressed data inflated
    */
   public static byte[] decompress(byte[] data) throws IOException {
      try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
         return in.readAllBytes();
      }
   }

   /**
    * @return a metafile of size 0x0 that draws nothing
    */
   public static Metafile createEmptyMetafile() {
      return new Metafile(0, 0);
   }

   /**
    * @return the image itself if it is a {@code BufferedImage}, else a copy of it
    */
   public static BufferedImage toBufferedImage(Image image) {
      if (image instanceof BufferedImage) {
         return (BufferedImage) image;
      }
      prepareImage(image, null);
      return convertImage(image, image.getWidth(null), image.getHeight(null));
   }

   /**
    * @return the crop's part of the image
    */
   public static Image applyCrop(BufferedImage image, CropRect crop) {
      return cropImage(image, crop, image.getWidth(), image.getHeight());
   }

   /**
    * @param width the width of the image
    * @param height the height of the image
    * @return the crop's part of the image; the image itself if the crop is null or empty
    */
   public static Image cropImage(Image image, CropRect crop, int width, int height) {
      if (crop == null || crop.isEmpty()) {
         return image;
      }
      int x = (int) Math.round(width * crop.getLeft());
      int y = (int) Math.round(height * crop.getTop());
      int w = (int) Math.round(width * crop.getRight()) - x;
      int h = (int) Math.round(height * crop.getBottom()) - y;
      return toBufferedImage(image).getSubimage(x, y, w, h);
   }

   /**
    * Reads the size from the data's header through an ImageIO reader, without decoding.
    * @return the size, or null if no reader takes the data
    */
   public static Dimension readImageSize(byte[] data) throws IOException {
      try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
         Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
         if (!readers.hasNext()) {
            return null;
         }
         ImageReader reader = readers.next();
         try {
            reader.setInput(in);
            return new Dimension(reader.getWidth(0), reader.getHeight(0));
         } finally {
            reader.dispose();
         }
      }
   }

   /**
    * Releases what the image holds before it is flushed: the images that the managers
    * load hold nothing but their pixels, which flush() frees, so nothing is left to do.
    */
   public static void releaseImage(Image image) {
   }
}
