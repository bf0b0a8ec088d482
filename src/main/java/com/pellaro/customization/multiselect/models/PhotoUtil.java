/*
 * Two stateless static helpers: an exact, case-insensitive lookup of a product layout name in a
 * fixed list, and a writer that stores a bitmap as a PNG file in the customization directory.
 */
package com.pellaro.customization.multiselect.models;

import android.graphics.Bitmap;

import com.milalor.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers of the photo customization: which product layouts open a customization screen, and
 * storing a finished image.
 */
public class PhotoUtil {

    /**
     * The layout names moveToCustomizationActivity starts a customization screen for.
     */
    private static final List<String> CUSTOMIZABLE_LAYOUTS = Arrays.asList("keychain", "lamination & frames",
            "laminations", "special gifts", "mobile laminate", "frames", "pillow", "greeting", "tshirtdual",
            "tshirt", "white mug", "black mug", "corporate mugs");

    /**
     * True when the product's layout name (matched case-insensitively, as the customization
     * screens are chosen) has a customization screen.
     */
    public static boolean isCategoryCustomizable(String layouts) {
        // Null gives false. Only case is ignored: "TShirt" matches "tshirt", but "T-Shirt" or a
        // name with extra spaces does not.
        return layouts != null && CUSTOMIZABLE_LAYOUTS.contains(layouts.toLowerCase());
    }

    /**
     * Writes the bitmap as a PNG (keeping transparency) under Util.FILE_PATH_CUSTOMIZATION with a
     * time-stamped name and returns that file. A failed write is logged and the file is still
     * returned.
     */
    public static File saveFile(Bitmap bitmap) {
        // The result of mkdirs is not checked; if the directory is still missing, opening the
        // stream throws and the exception is caught below.
        File dir = new File(Util.FILE_PATH_CUSTOMIZATION);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name holds the current time in milliseconds, so two saves within the same
        // millisecond produce the same file name.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument has no effect; the alpha channel is kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // out stays null when the stream could not be opened, so there is nothing to close.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
