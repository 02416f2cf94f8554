package com.tf.common.imageutil.mf;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hwmf.usermodel.HwmfPicture;

/**
 * A WMF picture, parsed and rendered by Apache POI.
 */
public class WmfMetafile extends Metafile {

   private final HwmfPicture picture;

   /**
    * @param useJavaRendering POI's Java2D rendering is the only one here, so the flag changes nothing
    */
   public WmfMetafile(InputStream in, boolean useJavaRendering) throws IOException {
      this(new HwmfPicture(in));
   }

   private WmfMetafile(HwmfPicture picture) {
      super(picture.getSize().getWidth() * 96 / 72, picture.getSize().getHeight() * 96 / 72);
      this.picture = picture;
   }

   @Override
   protected void render(Graphics2D g, Rectangle2D bounds) {
      picture.draw(g, bounds);
   }
}
