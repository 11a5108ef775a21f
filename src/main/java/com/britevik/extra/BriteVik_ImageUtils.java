/*
 * Both methods write the same file, bg.png in the app's internal files directory, so each call
 * overwrites the last one. saveWallpaperImage first decodes an image from a content Uri, while
 * saveBitmapToFile starts from a Bitmap the caller passes in. After that the two run the same
 * steps. The image is shrunk to the device's full screen size if it is larger in either dimension,
 * then encoded as PNG. Finally the package-named preference "<package>.hasnewimage" is set to true
 * so a reader knows a new image is waiting. The context must be an Activity, because the screen
 * size is read through its window manager.
 */
package com.britevik.extra;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BriteVik_ImageUtils {
    public static void saveWallpaperImage(Uri fileUri, Context context) {

        File wallpaperFile = new File (context.getFilesDir () + File.separator + "bg.png");

        FileOutputStream output = null;
        Log.e ("BL##", "Decode start: " + System.nanoTime ());
        Bitmap bitmap = null;
        try (InputStream input = context.getContentResolver ().openInputStream (fileUri)) {
            // Reads the whole image at full resolution through the content resolver before any
            // resizing; the stream is closed once it is read.
            bitmap = BitmapFactory.decodeStream (input);
        } catch (IOException e) {
            e.printStackTrace ();
        }

        Log.e ("BL##", "Decode End: " + System.nanoTime ());
        // A Uri that cannot be read, or that holds no image, leaves the saved picture as it was.
        if (bitmap == null) {
            return;
        }
        Point size = new Point ();
        ((Activity) context).getWindowManager ().getDefaultDisplay ().getRealSize (size);
        int DW = size.x;
        int DH = size.y;
        int OW = bitmap.getWidth ();
        int OH = bitmap.getHeight ();
        Log.e (
                "BL##", String.format ("DW: %d, OW: %d, DH: %d, OH: %d", DW, OW, DH, OH));

        // Example: on a 1080x2340 screen, a 3000x2000 image is too wide, so extractThumbnail
        // scales and centre-crops it to exactly 1080x2340. An 800x600 image fits and is kept as it
        // is, with no upscaling.
        if (DW < bitmap.getWidth () || DH < bitmap.getHeight ()) {
            Log.e ("BL##", "Image resized");
            bitmap = ThumbnailUtils.extractThumbnail (bitmap, DW, DH);
        } else {
            Log.e ("BL##", "Image not resized");
        }



        try {
            output = new FileOutputStream (wallpaperFile);
            Log.e ("BL##", "Compress start: " + System.nanoTime ());
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress (Bitmap.CompressFormat.PNG, 100, output);
            Log.e ("BL##", "Compress end: " + System.nanoTime ());
            // The flag is set only after compress returns; if opening the stream throws, the catch
            // skips it and the flag is not set.
            context.getSharedPreferences (context.getPackageName (), Context.MODE_PRIVATE)
                    .edit ()
                    .putBoolean (context.getPackageName () + ".hasnewimage", true)
                    .apply ();
            output.close ();
        } catch (
                IOException e) {
            e.printStackTrace ();

        }
    }

    /**
     * Same resize, encode and flag steps as saveWallpaperImage, but starting from a bitmap that is
     * already decoded.
     */
    public static void saveBitmapToFile(Bitmap bitmap, Context context) {

        File wallpaperFile = new File (context.getFilesDir () + File.separator + "bg.png");

        FileOutputStream output = null;
        Log.e ("BL##", "Decode start: " + System.nanoTime ());

        Log.e ("BL##", "Decode End: " + System.nanoTime ());
        Point size = new Point ();
        ((Activity) context).getWindowManager ().getDefaultDisplay ().getRealSize (size);
        int DW = size.x;
        int DH = size.y;
        int OW = bitmap.getWidth ();
        int OH = bitmap.getHeight ();
        Log.e (
                "BL##", String.format ("DW: %d, OW: %d, DH: %d, OH: %d", DW, OW, DH, OH));

        if (DW < bitmap.getWidth () || DH < bitmap.getHeight ()) {
            Log.e ("BL##", "Image resized");
            // Only the local variable is reassigned, so the caller's bitmap object is not
            // replaced.
            bitmap = ThumbnailUtils.extractThumbnail (bitmap, DW, DH);
        } else {
            Log.e ("BL##", "Image not resized");
        }



        try {
            output = new FileOutputStream (wallpaperFile);
            Log.e ("BL##", "Compress start: " + System.nanoTime ());
            bitmap.compress (Bitmap.CompressFormat.PNG, 100, output);
            Log.e ("BL##", "Compress end: " + System.nanoTime ());
            context.getSharedPreferences (context.getPackageName (), Context.MODE_PRIVATE)
                    .edit ()
                    .putBoolean (context.getPackageName () + ".hasnewimage", true)
                    .apply ();
            output.close ();
        } catch (
                IOException e) {
            e.printStackTrace ();

        }
    }
}
