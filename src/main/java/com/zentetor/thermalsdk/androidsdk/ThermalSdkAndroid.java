package com.zentetor.thermalsdk.androidsdk;

import android.content.Context;
import android.os.Build;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Android entry point. It reaches ThermalSdk and the component helpers only through reflection, by
 * class and method name, so renaming those breaks init at runtime.
 */
public class ThermalSdkAndroid {
   private static Context initContext = null;


   /** Initialize FLIR Thermal SDK with the given files directory, no logging support
    *
    * @param context Typically the application context
    *
    */
   public static void init(Context context) {
      init(context,ThermalLog.LogLevel.NONE);
   }

   /** Initialize FLIR Thermal SDK with the given files directory and log level
    *
    * @param context Typically the application context
    * @param logLevel The log level to be used in the SDK
    *
    */
   public static void init(Context context, ThermalLog.LogLevel logLevel) {
      // A repeated init is a no-op with the same log level and throws with a different one. The
      // new context is ignored either way.
      if (initContext != null) {
         if (ThermalLog.getLogLevel() != logLevel) {
            throw new IllegalStateException("SDK was already initialized with log level:" + ThermalLog.getLogLevel().name());
         }
         return;
      }

      // The application context is kept so that a passed Activity is not held by the static field.
      initContext = context.getApplicationContext();

      boolean isRealDevice = !isAndroidEmulator();
      // The app's files directory is passed as the SDK temp dir. Emulators are reported as
      // non-hardware, and debug is always false here.
      callThermalSdkInit(initContext.getFilesDir().getAbsolutePath(),
              logLevel,
              isRealDevice,
              false);
      initAndroidComponents(initContext);
   }


   /**
    * Register all built-in Android scanners, connectors, importers.
    */
   private static void initAndroidComponents(Context context) {
      // Authentication storage is set up with the files directory before any scanner, connector or
      // importer is registered; every call here runs after the SDK init call.
      reflectionCallStatic("com.zentetor.thermalsdk.live.AuthenticationFileStorage", "init", context.getFilesDir());
      reflectionCallStatic("com.zentetor.thermalsdk.androidsdk.live.discovery.ScannerFactoryAndroidHelper", "registerAndroidScanners", context);
      reflectionCallStatic("com.zentetor.thermalsdk.androidsdk.live.connectivity.ConnectorFactoryAndroidHelper", "registerAndroidConnectors", context);
      reflectionCallStatic("com.zentetor.thermalsdk.androidsdk.live.connectivity.integrated.ConnectorFactoryAndroidIntegratedHelper", "registerAndroidConnectors", context);
      reflectionCallStatic("com.zentetor.thermalsdk.androidsdk.live.importing.ImporterFactoryAndroidHelper", "registerAndroidImporters", context);
   }

   /** Returns context used in init()
    */
   private static Context getTestContext() {
      return initContext;
   }

   /** Returns true if the Android system is an emulator.
    */
   private static boolean isAndroidEmulator() {
      // A match on any single Build field counts as an emulator. PRODUCT containing "sdk" alone
      // already covers several of the later product checks.
      return Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
              || Build.FINGERPRINT.startsWith("generic")
              || Build.FINGERPRINT.startsWith("unknown")
              || Build.MODEL.contains("google_sdk")
              || Build.MODEL.contains("Emulator")
              || Build.MODEL.contains("Android SDK built for x86")
              || Build.PRODUCT.contains("sdk_google")
              || Build.PRODUCT.contains("google_sdk")
              || Build.PRODUCT.contains("sdk")
              || Build.PRODUCT.contains("sdk_x86")
              || Build.PRODUCT.contains("vbox86p")
              || Build.PRODUCT.contains("emulator")
              || Build.PRODUCT.contains("simulator");
   }

   /** Get the FLIR Thermal SDK commit hash
    *
    * @return A string with the commit hash
    */
   public static String getCommitHash() { return callThermalSdkGetCommitHash(); }

   /** Get the FLIR Thermal SDK version
    *
    * @return A string with the version
    */
   public static String getVersion() { return callThermalSdkGetVersion();};



   private ThermalSdkAndroid() {

   }
   /**
    * The reflected result is cast to String, so a method with a different return type would fail
    * with ClassCastException.
    */
   private static String callThermalSdkGetCommitHash() {
      return (String) reflectionCallStatic("com.zentetor.thermalsdk.ThermalSdk",
              "getCommitHash",
              new Class[]{},
              new Object[]{});
   }

   private static String callThermalSdkGetVersion() {
      return (String) reflectionCallStatic("com.zentetor.thermalsdk.ThermalSdk",
              "getVersion",
              new Class[]{},
              new Object[]{});
   }


   /**
    * The parameter types must exactly match ThermalSdk.init(String, LogLevel, boolean, boolean),
    * or the lookup fails with NoSuchMethodException.
    */
   private static void callThermalSdkInit(final String tempDir, final ThermalLog.LogLevel logLevel, final boolean isHardwareDevice, final boolean isDebug) {
      reflectionCallStatic("com.zentetor.thermalsdk.ThermalSdk",
              "init",
              new Class[]{String.class, ThermalLog.LogLevel.class, boolean.class, boolean.class},
              new Object[]{tempDir, logLevel,  isHardwareDevice, isDebug});
   }


   /**
    * The declared parameter type, not the runtime class of the argument, is used for the method
    * lookup.
    */
   private static void reflectionCallStatic(String className, String methodName, Context context) {
      reflectionCallStatic(className,
              methodName,
              new Class[]{Context.class},
              new Object[]{context});
   }

   private static void reflectionCallStatic(String className, String methodName, File file) {
      reflectionCallStatic(className,
              methodName,
              new Class[]{File.class},
              new Object[]{file});
   }


   /**
    * Calls a method via reflection on the specified class.
    * Class is expected to have a static method with these parameters.
    * @param className full class name of the method
    * @param methodName name of the method
    * @param parameterTypes types of parameters to look for
    * @param parameters actual parameters to pass on to the method
    * @return returns the return from the method if all goes well
    */
   private static Object reflectionCallStatic(String className, String methodName, Class[] parameterTypes, Object[] parameters) {
      try {
         Class<?> cls = Class.forName(className); // locate class
         Method method = cls.getDeclaredMethod(methodName, parameterTypes);
         method.setAccessible(true); // make accessible even if not public
         return method.invoke(null, parameters); // call with null instance since method is static
      } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
         throw new RuntimeException(e.getClass().getName() + ", " +
                 "Unable to call " + className + "." + methodName + "(" + Arrays.toString(parameterTypes) + ") with arguments:" + Arrays.toString(parameters), e);
      }
   }
}
