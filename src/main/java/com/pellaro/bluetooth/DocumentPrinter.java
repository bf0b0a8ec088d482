/*
 * Prints one text block on the Bluetooth printer through the output stream of the socket from
 * UILApplication. It builds the text in order: JTProperty.topSpace newlines, optional left padding
 * for centring, the text, then JTProperty.bottomSpace newlines. Before the text it writes a
 * three-byte command whose last byte is chosen by the JTProperty large-font and bold flags. Any
 * exception is only logged, so a failed print is silent to callers.
 */
package com.pellaro.bluetooth;

import com.pellaro.digitalcatalogue.UILApplication;

import java.io.OutputStream;
import java.nio.ByteBuffer;

public class DocumentPrinter {

    OutputStream os;


    public void printdocforsingle(String companyDetails) {
        try {
            OutputStream opstream = UILApplication.getBluetoothSocket(null).getOutputStream();
            opstream.flush();
            String newline = "";
            for (int i = 0; i < JTProperty.topSpace; i++) {
                newline += "\n";
            }
            // arrayOfByte1 is the base command with a zero last byte, and arrayOfByte12 is the one
            // sent. Bit 0x8 is set only in the bold branches, and bits 0x10 and 0x20 only in the
            // large branches. For example, large and bold gives 0x00|0x08|0x10|0x20 = 0x38.
            byte[] arrayOfByte1 = {0x1b, 0x21, 0x00};
            byte[] arrayOfByte12 = {0x1b, 0x21, 0x00};
            if (JTProperty.isFontSizeLarge && JTProperty.isFontStyleBold) {
                arrayOfByte12[2] = (byte) (arrayOfByte1[2] | 0x8);
                arrayOfByte12[2] = (byte) (arrayOfByte12[2] | 0x10);
                arrayOfByte12[2] = (byte) (arrayOfByte12[2] | 0x20);
                if (JTProperty.isAlignedCenter) {
                    // Large text is centred in an 11-character width, for example a 5-character
                    // string gets (11-5)/2 = 3 leading spaces. Text longer than the width gives a
                    // negative count, so no padding is added.
                    int leftSpace = (11 - companyDetails.length()) / 2;
                    for (int i = 0; i < leftSpace; i++) {
                        newline += " ";
                    }
                }
            } else if (JTProperty.isFontSizeLarge && !JTProperty.isFontStyleBold) {
                arrayOfByte12[2] = arrayOfByte1[2];
                arrayOfByte12[2] = (byte) (arrayOfByte12[2] | 0x10);
                arrayOfByte12[2] = (byte) (arrayOfByte12[2] | 0x20);
                if (JTProperty.isAlignedCenter) {
                    int leftSpace = (11 - companyDetails.length()) / 2;
                    for (int i = 0; i < leftSpace; i++) {
                        newline += " ";
                    }
                }
            } else if (!JTProperty.isFontSizeLarge && JTProperty.isFontStyleBold) {
                arrayOfByte12[2] = (byte) (arrayOfByte1[2] | 0x8);
                if (JTProperty.isAlignedCenter) {
                    // Normal-size text is centred in a 22-character width, for example 10
                    // characters gives (22-10)/2 = 6 spaces.
                    int leftSpace = (22 - companyDetails.length()) / 2;
                    for (int i = 0; i < leftSpace; i++) {
                        newline += " ";
                    }
                }
            } else if (!JTProperty.isFontSizeLarge && !JTProperty.isFontStyleBold) {
                arrayOfByte12[2] = arrayOfByte1[2];
                if (JTProperty.isAlignedCenter) {
                    int leftSpace = (22 - companyDetails.length()) / 2;
                    for (int i = 0; i < leftSpace; i++) {
                        newline += " ";
                    }
                }
            }
            // The padding follows the top newlines, so it indents only the first line of
            // companyDetails.
            String content = newline + companyDetails;
            for (int i = 0; i < JTProperty.bottomSpace; i++) {
                content += "\n";
            }
            // The mode command is written before the text so that it applies to the text that
            // follows.
            opstream.write(arrayOfByte12);
            // getBytes uses the platform default charset.
            opstream.write(content.getBytes(), 0, content.getBytes().length);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * ByteBuffer is big-endian by default, so index 3 is the least significant byte, for example
     * 0x1234 returns 0x34, the same as casting the int to byte.
     */
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();
        return b[3];
    }
}
