/*
 * Value pairing an integer code with the native category handle it came from; messages are fetched
 * from native code unless the unit-test flag is set.
 */
package com.zentetor.thermalsdk;

import java.util.Objects;

public final class ErrorCode {
   private int code;
   private long nativeCategory;

   private native String nativeGetMessage();

   private static boolean underUnittest = false;


   public ErrorCode(int code, long nativeCategory) {
      this.code = code;
      this.nativeCategory = nativeCategory;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      ErrorCode errorCode = (ErrorCode) o;
      // Both parts must match, so code 5 from two different categories compares unequal.
      return Objects.equals(code, errorCode.code) &&
              nativeCategory == errorCode.nativeCategory;
   }

   public int getCode() {
      return code;
   }

   public String getMessage() {
      if (underUnittest) {
         return "under unittest";
      }

      return nativeGetMessage();
   }

   @Override
   public int hashCode() {

      return Objects.hash(code, nativeCategory);
   }

   public boolean isError() {
      // Zero is treated as success; any other code, including negatives, counts as an error.
      return code != 0;
   }

   @Override
   public String toString() {
      return "ErrorCode{" +
              "message='" + getMessage() + '\'' +
              ", code=" + getCode() +
              '}';
   }



}
