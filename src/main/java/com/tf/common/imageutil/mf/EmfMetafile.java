package com.tf.common.imageutil.mf;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;

import org.apache.poi.hemf.usermodel.HemfPicture;

/**
 * An EMF picture, parsed and rendered by Apache POI.
 */
public class EmfMetafile extends Metafile {

   private final HemfPicture picture;

   /**
    * @param useJavaRendering POI's Java2D rendering is the only one here, so the flag changes nothing
    */
   public EmfMetafile(InputStream in, boolean useJavaRendering) {
      this(new HemfPicture(in));
   }

   /**
    * @param useJavaRendering as in {@link #EmfMetafile(InputStream, boolean)}
    * @param flag passed as true for the EMF of type 5; nothing here gives it a use
    */
   public EmfMetafile(InputStream in, boolean useJavaRendering, boolean flag) {
      this(in, useJavaRendering);
   }

   private EmfMetafile(HemfPicture picture) {
      // the header's frame is in 0.01 mm
      super(picture.getHeader().getFrameRectangle().getWidth() * 96 / 2540,
            picture.getHeader().getFrameRectangle().getHeight() * 96 / 2540);
      this.picture = picture;
   }

   @Override
   protected void render(Graphics2D g, Rectangle2D bounds) {
      picture.draw(g, bounds);
   }
}
