/*
 * Base for error categories that each own a native category handle, created in the constructor and
 * released in finalize; subclasses map codes to messages.
 */
package com.zentetor.thermalsdk;

public abstract class ErrorCategory {
   private long nativeCategory;

   private static boolean underUnittest = false;

   private native long createNativeCategory();
   private static native void deleteNativeCategory(long nativeCategory);

   public abstract String getMessage(final int code);

   public ErrorCategory() {
      if (underUnittest) {
         nativeCategory = 0;
      }
      else {
         nativeCategory = createNativeCategory();
      }
   }

   public ErrorCode createErrorCode(final int code) {
      return new ErrorCode(code, nativeCategory);
   }


   @Override
   public void finalize() {
      if (nativeCategory != 0) {
         deleteNativeCategory(nativeCategory);
         // Zeroing the handle keeps a repeated finalize from deleting it twice.
         nativeCategory = 0;
      }
   }

}
