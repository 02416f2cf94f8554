package com.tf.common.imageutil.util;

import com.tf.common.imageutil.reader.ImageUtil;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

/**
 * Decodes picture data through ImageIO's readers.
 */
public class ImageDecoder {

   private final byte[] data;
   private final Dimension size;

   public ImageDecoder(byte[] data) {
      this(data, null);
   }

   /**
    * @param size the size the picture comes out at
    */
   public ImageDecoder(byte[] data, Dimension size) {
      this.data = data;
      this.size = size;
   }

   /**
    * Decodes the data; a headerless DIB gets a BMP file header put in front.
    * @return the picture, at the size given if one was
    */
   public Image decode() throws IOException {
      BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
      if (image == null) {
         image = ImageIO.read(new ByteArrayInputStream(withFileHeader()));
      }
      if (image == null) {
         throw new IOException("no image reader takes the data");
      }
      return size == null ? image : ImageUtil.convertImage(image, size.width, size.height);
   }

   /**
    * @return the data as a DIB behind the 14-byte BMP file header
    */
   private byte[] withFileHeader() {
      int headerSize = ImageUtil.readInt(data, 0);
      int bitCount = data[14] & 0xFF;
      int colors = bitCount > 8 ? 0 : ImageUtil.readInt(data, 32) == 0 ? 1 << bitCount : ImageUtil.readInt(data, 32);
      ByteBuffer file = ByteBuffer.allocate(14 + data.length).order(ByteOrder.LITTLE_ENDIAN);
      file.put((byte) 'B').put((byte) 'M').putInt(14 + data.length).putInt(0).putInt(14 + headerSize + colors * 4);
      return file.put(data).array();
   }
}
