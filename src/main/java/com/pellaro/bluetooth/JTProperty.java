/*
 * Holds the receipt printer's settings in static fields, so every caller reads and changes one
 * copy for the whole process. The defaults mean no printer address, no extra blank lines, and
 * large, bold and centred all off.
 */
package com.pellaro.bluetooth;

/**
 * Settings of the Bluetooth receipt printer, shared by the connection service and DocumentPrinter.
 */
public class JTProperty {
    /**
     * MAC address of the chosen printer (the "buletoothaddress" preference).
     */
    public static String deviceToPrint = "";
    /**
     * Blank lines fed before and after each printed block.
     */
    public static int topSpace = 0;
    public static int bottomSpace = 0;
    public static boolean isFontSizeLarge = false;
    public static boolean isFontStyleBold = false;
    public static boolean isAlignedCenter = false;
}
