package com.tf.common.util;

/**
 * Facts of the platform and switches set by system properties.
 */
public final class Platform {

   private Platform() {
   }

   public static boolean isWindows() {
      return System.getProperty("os.name", "").startsWith("Windows");
   }

   /**
    * @return whether native libraries are loaded by name through {@link LibraryLoader}
    */
   public static boolean useLibraryLoader() {
      return Boolean.parseBoolean(System.getProperty("tfo.platform.libraryloader", "true"));
   }

   /**
    * @return whether native libraries are loaded from the package directory
    */
   public static boolean usePackageDirectory() {
      return Boolean.getBoolean("tfo.platform.packagedirectory");
   }

   /**
    * @return whether pictures are decoded in Java; on unless "tfo.image.javadecoder" is false
    */
   public static boolean useJavaDecoder() {
      return Boolean.parseBoolean(System.getProperty("tfo.image.javadecoder", "true"));
   }
}
