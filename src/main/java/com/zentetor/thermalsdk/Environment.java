/*
 * Detects whether the code runs on Android or plain Java and supplies a process-wide temporary
 * directory, caching both answers in static fields so detection and directory creation each happen
 * at most once per class load.
 */
package com.zentetor.thermalsdk;

import java.io.File;

final class Environment {
   private static Boolean mIsAndroid = null;
   private static String  mTemporaryDirectory = null;

   public Environment() {
   }

   public static String getBuildEnvironment() {
      if (mIsAndroid == null) {
         final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
         try {
            // Android is assumed only when this build-config class can be loaded; a
            // ClassNotFoundException means plain Java.
            classLoader.loadClass("com.zentetor.thermalsdk.androidsdk.BuildConfig");
            mIsAndroid = true;
         } catch (ClassNotFoundException e) {
            mIsAndroid = false;
         }
      }
      return mIsAndroid ? "android" : "java";
   }

   public static String getTempDirectory() {
      if (mTemporaryDirectory != null) {
         return mTemporaryDirectory;
      }

      String   tempDir    = System.getProperty("temp-jar-dir", "");
      String   dirname    = "FLIR-JAR-LIB-FOLDER" + System.currentTimeMillis();
      if (tempDir.isEmpty()) {
         tempDir = System.getProperty("java.io.tmpdir");
      }

      final File tmpDirectory = new File(tempDir, dirname);
      // An existing directory is reused; otherwise mkdir must succeed, and it creates only the
      // last path element, not missing parents.
      if (!(tmpDirectory.isDirectory() || tmpDirectory.mkdir())) {
         throw new RuntimeException("getTempDirectory, can't create a temporary directory for dir:" + tmpDirectory.getAbsolutePath());
      }
      // Deletion at exit removes the folder only if it is empty by then.
      tmpDirectory.deleteOnExit();
      mTemporaryDirectory = tmpDirectory.getAbsolutePath();
      return mTemporaryDirectory;
   }

   public static boolean isAndroid() {
      return getBuildEnvironment().equalsIgnoreCase("android");
   }

   public static boolean isJava() {
      return getBuildEnvironment().equalsIgnoreCase("java");
   }

   public static void setTempDirectory(String path) {
      // Must run before the first getTempDirectory call, since that call also fills the cache.
      if (mTemporaryDirectory != null) {
         throw new IllegalStateException("setTempDirectory, the temp dir is already set");
      }
      mTemporaryDirectory = path;
   }
}
