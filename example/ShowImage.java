import com.tf.common.imageutil.reader.BaseImageManager;
import com.tf.common.imageutil.reader.BmpImageManager;
import com.tf.common.imageutil.reader.DibImageManager;
import com.tf.common.imageutil.reader.EmfImageManager;
import com.tf.common.imageutil.reader.ImageIOImageManager;
import com.tf.common.imageutil.reader.PictImageManager;
import com.tf.common.imageutil.reader.PictRawImageManager;
import com.tf.common.imageutil.reader.WmfImageManager;

import java.awt.Image;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

/**
 * Writes a picture as PNG: java ShowImage.java PICTURE OUT.png [WIDTH HEIGHT]
 * The manager is picked from the extension: bmp, dib, png/jpg/gif, wmf, emf, pict;
 * a wmf or emf ending in .z is zlib-compressed.
 */
public class ShowImage {

   public static void main(String[] args) throws Throwable {
      String name = args[0].toLowerCase();
      byte[] data = Files.readAllBytes(Paths.get(args[0]));
      boolean compressed = name.endsWith(".z");
      String extension = name.replaceAll("\\.z$", "").replaceAll(".*\\.", "");
      BaseImageManager manager;
      switch (extension) {
         case "bmp": manager = new BmpImageManager(data, 0); break;
         case "dib": manager = new DibImageManager(data, 0); break;
         case "png": case "jpg": case "jpeg": case "gif": manager = new ImageIOImageManager(data, 0); break;
         case "wmf": manager = new WmfImageManager(data, compressed ? 12 : 0, null, true); break;
         case "emf": manager = new EmfImageManager(data, compressed ? 11 : 0, null, true); break;
         case "pict": case "pct":
            // without the 512-byte header, the version opcode 0x0011 follows the frame at the start
            boolean raw = data.length > 11 && data[10] == 0 && data[11] == 0x11;
            manager = raw ? new PictRawImageManager(data, 0) : new PictImageManager(data, 0);
            break;
         default: throw new IllegalArgumentException("unknown picture type: " + extension);
      }
      int width = args.length > 3 ? Integer.parseInt(args[2]) : manager.getWidth();
      int height = args.length > 3 ? Integer.parseInt(args[3]) : manager.getHeight();
      ImageIO.write(manager.getScaledImage(width, height, Image.SCALE_SMOOTH, null, null), "png", new File(args[1]));
      System.out.println(args[1] + ": " + width + "x" + height);
   }
}
