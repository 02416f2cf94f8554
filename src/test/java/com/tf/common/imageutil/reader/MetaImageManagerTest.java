/*
 * Checks the WMF, EMF and PICT image managers against sample files that all hold one four-colour
 * picture. As the pixel checks here place them, the quadrants are red top left, green top right,
 * blue bottom left and white bottom right. assertRenders runs one manager through size, pixel
 * lookup, scaling and drawing at an offset. The other tests cover compressed input, cropping,
 * region drawing and damaged data. Damaged data is expected to report a zero size rather than
 * throw.
 */
package com.tf.common.imageutil.reader;

import static com.tf.common.imageutil.Samples.GREEN;
import static com.tf.common.imageutil.Samples.RED;
import static com.tf.common.imageutil.Samples.WHITE;
import static com.tf.common.imageutil.Samples.assertColor;
import static com.tf.common.imageutil.Samples.assertQuadrants;
import static com.tf.common.imageutil.Samples.read;
import static org.junit.Assert.assertEquals;

import com.tf.common.imageutil.CropRect;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class MetaImageManagerTest {

   /**
    * Expects a 200x100 metafile, where (150, 25) falls in the top right quadrant and must be
    * green. The picture is then scaled to 100x50 and drawn at (10, 5) on a larger canvas. The
    * quadrant check gets the same offset and size, so it looks only where the picture landed.
    */
   private static void assertRenders(MetaImageManager manager) throws Throwable {
      assertEquals(200, manager.getWidth());
      assertEquals(100, manager.getHeight());
      assertColor(GREEN, manager.getPixel(150, 25));
      assertQuadrants(manager.getScaledImage(100, 50, Image.SCALE_DEFAULT, null, null), 0, 0, 100, 50);
      BufferedImage canvas = new BufferedImage(120, 60, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = canvas.createGraphics();
      manager.draw(g, 10, 5, 100, 50, null, Image.SCALE_DEFAULT, null);
      g.dispose();
      assertQuadrants(canvas, 10, 5, 100, 50);
   }

   @Test
   public void wmfManagerRendersPlainAndCompressedData() throws Throwable {
      assertRenders(new WmfImageManager(read("quad.wmf"), 0, null, true));
      // The .z sample, with 12 as the second argument, must pass the same checks as the plain
      // file.
      assertRenders(new WmfImageManager(read("quad.wmf.z"), 12, null, true));
      // Only the first 30 bytes are kept; the manager is expected to report width 0 instead of
      // failing.
      WmfImageManager corrupt = new WmfImageManager(Arrays.copyOf(read("quad.wmf"), 30), 0, null, true);
      assertEquals(0, corrupt.getWidth());
   }

   @Test
   public void emfManagerRendersEachType() throws Throwable {
      assertRenders(new EmfImageManager(read("quad.emf"), 0, null, true));
      // The same EMF bytes with 5 instead of 0 as the second argument must render the same way.
      assertRenders(new EmfImageManager(read("quad.emf"), 5, null, true));
      assertRenders(new EmfImageManager(read("quad.emf.z"), 11, null, true));
      // Bytes that are not a metafile should leave the height at 0.
      assertEquals(0, new EmfImageManager("not a metafile".getBytes(), 0, null, true).getHeight());
   }

   @Test
   public void metafileCropIsScaledOverTheWholeArea() throws Throwable {
      WmfImageManager manager = new WmfImageManager(read("quad.wmf"), 0, null, true);
      // the upper middle: the right half of red and the left half of green
      CropRect crop = new CropRect(0.25, 0, 0.75, 0.5);
      // Crop (0.25, 0, 0.75, 0.5) on 200x100 selects x 50 to 150 and y 0 to 50. Stretched to
      // 100x40, x 2 still falls in red and x 97 in green, checked at row 37 near the bottom.
      BufferedImage part = manager.getScaledImage(100, 40, Image.SCALE_DEFAULT, crop, null);
      assertEquals(100, part.getWidth());
      assertColor(RED, part.getRGB(2, 37));
      assertColor(GREEN, part.getRGB(97, 37));

      BufferedImage canvas = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = canvas.createGraphics();
      // Drawing with the same crop at the origin is expected to put the same colours at the same
      // points as getScaledImage.
      manager.draw(g, 0, 0, 100, 40, crop, Image.SCALE_DEFAULT, null);
      // Copies the source rectangle (150, 50)–(200, 100), the white quadrant, into the destination
      // (0, 50)–(20, 70).
      manager.drawRegion(g, 0, 50, 20, 70, 150, 50, 200, 100, null);
      g.dispose();
      assertColor(RED, canvas.getRGB(2, 37));
      assertColor(GREEN, canvas.getRGB(97, 37));
      // (10, 60) lies inside that destination, so it is white; (30, 60) lies to the right of it
      // and must stay transparent 0.
      assertColor(WHITE, canvas.getRGB(10, 60));
      assertEquals(0, canvas.getRGB(30, 60));
   }

   @Test
   public void pictManagersReadTheSizeAndPixels() throws IOException {
      // Three PICT samples of different sizes; each must be twice as wide as it is high and hold
      // the four quadrants across the whole image.
      PixelImageManager[] managers = { new PictImageManager(read("quad.pict"), 0),
            new PictRawImageManager(read("quad-raw.pict"), 0), new PictRawImageManager(read("quad-large-raw.pict"), 0) };
      for (PixelImageManager manager : managers) {
         int w = manager.getWidth();
         assertEquals(w / 2, manager.getHeight());
         assertQuadrants(ImageUtil.toBufferedImage(manager.getImage()), 0, 0, w, w / 2);
      }
      assertEquals(200, managers[2].getWidth());
      // Cut to 0x230 bytes, the file is expected to still yield an image 16 pixels wide instead of
      // an error.
      byte[] truncated = Arrays.copyOf(read("quad.pict"), 0x230);
      assertEquals(16, new PictImageManager(truncated, 0).getImage().getWidth(null));
   }
}
