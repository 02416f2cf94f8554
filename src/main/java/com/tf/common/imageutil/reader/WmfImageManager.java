package com.tf.common.imageutil.reader;

import com.tf.common.debug.Debug;
import com.tf.common.imageutil.mf.WmfMetafile;

import java.awt.Component;
import java.io.ByteArrayInputStream;

/**
 * WmfImageManager class is inherited from MetaImageManager.
 */
public class WmfImageManager extends MetaImageManager {
    
    public WmfImageManager(byte[] data, int type, Component observer, boolean useJavaRendering) {
        super(data, type, observer, useJavaRendering);
    }
    
    /**
     * Loads a data.
     */
    @Override
    public void load() {
       try{
       // type 12 data is compressed
       byte[] real = (type == 12) ?  ImageUtil.decompress(data) : data;
       metafile = new WmfMetafile(new ByteArrayInputStream(real), useJavaRendering);
       } catch (Exception e)
       {
          if (Debug.enabled) e.printStackTrace();
          metafile = ImageUtil.createEmptyMetafile();
       }
    }

   @Override
   public int getPhysicalWidth() {
      //Physical distance is not available from wmf file other than from Placeable Header.
      return -1;
   }

   @Override
   public int getPhysicalHeight() {
      //Physical distance is not available from wmf file other than from Placeable Header.
      return -1;
   }
    
}
