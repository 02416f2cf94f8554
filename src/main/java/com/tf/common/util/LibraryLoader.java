package com.tf.common.util;

import com.tf.common.debug.Debug;

/**
 * Loads native libraries from the library path.
 */
public final class LibraryLoader {

   private LibraryLoader() {
   }

   /**
    * @param fileName the library's file name, such as "name.dll"
    * @return whether it was loaded
    */
   public static boolean loadLibrary(String fileName) {
      int dot = fileName.lastIndexOf('.');
      try {
         System.loadLibrary(dot > 0 ? fileName.substring(0, dot) : fileName);
         return true;
      } catch (UnsatisfiedLinkError e) {
         if (Debug.enabled) e.printStackTrace();
         return false;
      }
   }
}
