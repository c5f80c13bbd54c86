/*
 * Loads the native library when the class is first used on Android and holds private static init
 * and query methods that ThermalSdkAndroid reaches through reflection; init configures logging
 * before starting native code.
 */
package com.zentetor.thermalsdk;

import com.zentetor.thermalsdk.log.ThermalLog;

final class ThermalSdk {
   private native static void initNative(String path, boolean isHardwareDevice, boolean isDebug);
   private native static String getCommitHash();
   private native static String getVersion();

   private static void loadAndroidLibrary() {
      try {
         System.loadLibrary("atlas_native");
      } catch (UnsatisfiedLinkError e1) {
         try {
            // The second library name is tried only after the first fails to link.
            System.loadLibrary("atlas_native_d");
         } catch (UnsatisfiedLinkError e2) {
            e1.printStackTrace();
            e2.printStackTrace();
            // Both errors are printed, but only the first one is rethrown.
            throw e1;
         }
      }
   }

   static {
      // On plain Java no library is loaded here.
      if (!Environment.isJava()) {
         if (Environment.isAndroid()) {
            loadAndroidLibrary();
         } else {
            throw new RuntimeException("Unknown build environment, can't load FLIR Thermal SDK, build environment: " + Environment.getBuildEnvironment());
         }
      }
   }


   private ThermalSdk() {

   }

   /**
    * These overloads pass an empty string as the temp directory.
    */
   private static void init(final boolean isHardwareDevice, final boolean isDebug) { init("", ThermalLog.LogLevel.NONE, isHardwareDevice, isDebug); }
   private static void init(final ThermalLog.LogLevel logLevel, final boolean isHardwareDevice, final boolean isDebug) { init("", logLevel, isHardwareDevice, isDebug);}
   private static void init(final String tempDir, final ThermalLog.LogLevel logLevel, final boolean isHardwareDevice, final boolean isDebug) {
      if (logLevel != ThermalLog.LogLevel.NONE) {
         ThermalLog.enableLogging();
         ThermalLog.setLogLevel(logLevel);
      } else {
         ThermalLog.disableLogging();
      }
      initNative(tempDir, isHardwareDevice, isDebug);
   }
}
