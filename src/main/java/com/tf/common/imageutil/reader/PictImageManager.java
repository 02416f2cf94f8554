/*
 * Renders PICT data that starts with a 512-byte header, reading the picture size from the frame
 * after that header at construction and passing it to either the generic decoder or the PICT
 * renderer. The size is kept in final fields, so getWidth and getHeight never trigger loading the
 * image.
 */
package com.tf.common.imageutil.reader;

import com.tf.common.debug.Debug;
import com.tf.common.imageutil.ImageSettings;
import com.tf.common.imageutil.pict.awt.PictRenderer;
import com.tf.common.imageutil.util.ImageDecoder;

import java.awt.Dimension;
import java.awt.Image;

/**
 * This ImageManager supports PICT.
 * 
 */
public class PictImageManager extends PixelImageManager {

   private final int width;
   private final int height;
   
   /**
    * @see PixelImageManager
    */
   public PictImageManager(byte[] data, int type) {
      super(data, type);
      // 0x224 bytes covers every index readSize touches, the highest being 0x200 + 0x1A + 9 =
      // 0x223; shorter data gets a 0 by 0 size.
      Dimension size = data.length < 0x224 ? new Dimension() : readSize(data);
      width = size.width;
      height = size.height;
   }

   /**
    * @return Returns the image of pict.
    */
   public Image loadImage() {
      try {
         // ImageSettings picks between the generic decoder and the PICT renderer; both receive the
         // size read from the header.
         if (ImageSettings.useImageDecoder()) {
            return new ImageDecoder(data, new Dimension(width, height)).decode();
         } 
         return PictRenderer.render(data, new Dimension(width, height), null);
      } catch (Exception e) {
         if (Debug.enabled) e.printStackTrace();
         return ImageUtil.createErrorImage();
      }
   }

   @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
   public int getPhysicalWidth() {
      return -1;
   }
   
   @Override
   public int getPhysicalHeight() {
      return -1;
   }

   protected Dimension readSize(byte[] data) {
        Dimension picDim = new Dimension();

        // Each coordinate is an unsigned big-endian 16-bit value; the frame after the first two
        // bytes past the header is stored as top, left, bottom, right. Example: bytes 0x01 0x2C
        // give 300.
        int iTop = ((data[0x200 + 2] & 0xFF) << 8)
                | ((data[0x200 + 3] & 0xFF) << 0);

        int iLeft = ((data[0x200 + 4] & 0xFF) << 8)
                | ((data[0x200 + 5] & 0xFF) << 0);

        int iBottom = ((data[0x200 + 6] & 0xFF) << 8)
                | ((data[0x200 + 7] & 0xFF) << 0);

        int iRight = ((data[0x200 + 8] & 0xFF) << 8)
                | ((data[0x200 + 9] & 0xFF) << 0);

        // Example: top 0, left 0, bottom 200, right 300 gives 300 by 200.
        picDim.setSize(iRight - iLeft, iBottom - iTop);

        // the frame is followed by the 0x0011 version opcode:
        // read the rectangle stored further in the header
        if (data[0x200 + 10] == 0 && data[0x200 + 11] == 0x11) {

            // This second rectangle, 0x1A bytes past the header, is read in the same top, left,
            // bottom, right order.
            iTop = ((data[0x200 + 0x1A + 2] & 0xFF) << 8)
                    | ((data[0x200 + 0x1A + 3] & 0xFF) << 0);

            iLeft = ((data[0x200 + 0x1A + 4] & 0xFF) << 8)
                    | ((data[0x200 + 0x1A + 5] & 0xFF) << 0);

            iBottom = ((data[0x200 + 0x1A + 6] & 0xFF) << 8)
                    | ((data[0x200 + 0x1A + 7] & 0xFF) << 0);

            iRight = ((data[0x200 + 0x1A + 8] & 0xFF) << 8)
                    | ((data[0x200 + 0x1A + 9] & 0xFF) << 0);
        }

        // The size is only overwritten with a positive width and height, so a degenerate rectangle
        // leaves the frame size set above.
        if (iRight - iLeft > 0 && iBottom - iTop > 0) {
            picDim.setSize(iRight - iLeft, iBottom - iTop);
        }

        return picDim;
    }
}
