/*
 * File helpers for the thermal image folder: listing and sorting .jpg files, copying them between
 * folders, looking up media-store thumbnails and asking the media scanner to index files.
 * copyFiles builds on listFilesUnderDir and copyFile, so only names ending in .jpg are ever
 * copied.
 */
package com.zentetor.thermalsdk.androidsdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AndroidFilesUtil {
   private static final String THERMAL_IMAGE_EXTENSION = ".jpg";

   public enum ListSortFlag {
   SORT_BY_LAST_MODIFIED,
   SORT_BY_NAME
   }

   /**
    * Copy files from source directory to target directory.
    *
    * @param pathSrc the path (folder) of the source.
    * @param pathDst the path (folder) of the destination.
    *
    * @return -1 if sourceDir is not a dir or does not exists
    */
   public static int copyFiles(String pathSrc, String pathDst, boolean overwrite) {
      int i=0;
      File fSource = new File(pathSrc);
      File fDst = new File(pathDst);
      // A missing source, or one that is a plain file, yields -1 without touching the destination.
      if (!fSource.exists() || !fSource.isDirectory()){
         i= -1;
      } else {
         // Creates any missing parent folders; a failure here shows up later as failed copies, not
         // as an exception.
         fDst.mkdirs();
         String[] files = listFilesUnderDir(pathSrc);
         if (null!=files){
            for (String file : files) {
               boolean copied = copyFile(pathSrc, file, pathDst);
               if (copied) {
                  // Counts only successful copies, so copying three .jpg files where one cannot be
                  // opened returns 2.
                  i++;
               }
            }
         }

      }


      return i;
   }

   private static boolean copyFile(String sourceFolder, String fileName, String destinationFolder) {
      //Open the streams
      try (InputStream inStream = new FileInputStream(sourceFolder + File.separator + fileName);
           OutputStream outStream = new FileOutputStream(destinationFolder + File.separator + fileName)) {

         // Copies in 1 KB chunks; both streams close automatically whether or not the copy
         // completes.
         byte[] buffer = new byte[1024];
         int length;
         //copy the file content in bytes
         while ((length = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, length);
         }
         outStream.flush();
         return true;
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }

   /**
    * Gets the media store thumbnail of an image file.
    *
    * @param contentResolver  the content resolver
    * @param path the file path of the image
    */
   public static Bitmap getThumbnail(ContentResolver contentResolver, String path) {
      // Looks up the image's row id by exact match on its stored file path.
      Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{path}, null);
      if (cursor != null && cursor.moveToFirst()) {
         int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
         cursor.close();
         // Only the first matching row is used, and the cursor is closed before the thumbnail is
         // fetched.
         return MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
      }

      if (cursor != null) {
         cursor.close();
      }
      // No match or a null cursor gives null.
      return null;
   }

   public static String[] listFilesUnderDir(String pathNameDir) {
      return listFilesUnderDir(pathNameDir,null);
   }

   public static String[] listFilesUnderDir(final String pathNameDir, ListSortFlag sortFlag) {
      File sourceDir = new File(pathNameDir);
      if(!sourceDir.exists() || !sourceDir.isDirectory()){
         return null;
      } else {
         // The suffix check is case-sensitive, so a file ending in .JPG is skipped.
         String[] arr = sourceDir.list((dir, name) -> name.endsWith(THERMAL_IMAGE_EXTENSION));
         if (null != sortFlag) {
            if (sortFlag == ListSortFlag.SORT_BY_NAME) {
               // Name order is plain string order, so img10.jpg sorts before img2.jpg.
               Arrays.sort(arr);
            } else if (sortFlag == ListSortFlag.SORT_BY_LAST_MODIFIED) {
               Arrays.sort(arr, (file1, file2) -> {
                  File f1 = new File(sourceDir, file1);
                  File f2 = new File(sourceDir, file2);
                  // Oldest first, because a smaller modification time compares lower.
                  return Long.compare(f1.lastModified(), f2.lastModified());
               });
            }
         }
         return arr;
      }
   }

   /** Scans the media under the given path.
    */
   public static void scanMedia(Context context, String pathFile){
      Set<String> hsInput = new HashSet<>(1);
      hsInput.add(pathFile);
      scanMedia(context, hsInput);
   }

   /** Scans the media under the given paths.
    */
   public static void scanMedia(Context context, Set<String> hsInput){
      // The scan runs asynchronously and its completion callback ignores the result, so callers
      // cannot wait for indexing to finish.
      MediaScannerConnection.scanFile(context,
              hsInput.toArray(new String[0]),
              null,
              (path, uri) -> {
                 // do nothing
              });
   }
}
