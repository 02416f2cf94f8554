package com.tf.common.imageutil.reader;

import com.tf.common.debug.Debug;
import com.tf.common.imageutil.mf.EmfMetafile;

import java.awt.Component;
import java.io.ByteArrayInputStream;

/**
 * EmfImageManager class is inherited from MetaImageManager.
 */

public class EmfImageManager extends MetaImageManager {

   public EmfImageManager(byte[] data, int type, Component observer, boolean useJavaRendering) {
      super(data, type, observer, useJavaRendering);
   }

   /**
    * Loads a data.
    */
   public void load() {
       try{
           if (type == 5) {
               metafile = new EmfMetafile(new ByteArrayInputStream(data), useJavaRendering, true);
           } else {
               // type 11 data is compressed
               byte[] real = (type == 11) ?  ImageUtil.decompress(data) : data;
               metafile = new EmfMetafile(new ByteArrayInputStream(real), useJavaRendering);
           }            
        } catch (Exception e)
        {
           if (Debug.enabled) e.printStackTrace();
           metafile = ImageUtil.createEmptyMetafile();
        }
   }

   @Override
   public int getPhysicalWidth() {
      //Physical distance is not available from emf file.
      return -1;
   }

   @Override
   public int getPhysicalHeight() {
      //Physical distance is not available from emf file.
      return -1;
   }
    
}
