package com.tf.common.manager;

/**
 * The environment the library runs in.
 */
public final class SystemEnv {

   private static final SystemEnv current = new SystemEnv();

   private SystemEnv() {
   }

   public static SystemEnv getCurrent() {
      return current;
   }

   /**
    * @return the directory the package is installed in: the system property
    * "tfo.package.dir", else the working directory
    */
   public String getPackageDirectory() {
      return System.getProperty("tfo.package.dir", System.getProperty("user.dir"));
   }
}
