/*
 * Renders a byte array as uppercase hex, two characters per byte with no separators; an empty
 * array gives an empty string.
 */
package nl.prinelia.sightreadingtrainer.midi;

import kotlin.jvm.internal.Intrinsics;

/**
 * Utils to work with hex values.
 */
public final class HexUtilsKt {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static final String toHex(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "$this$toHex");
        StringBuffer result = new StringBuffer();

        for (byte value : bytes) {
            // The mask drops sign extension, so byte -1 gives 0xF0 >>> 4 = 15 here and 15 on the
            // next line, producing "FF".
            result.append(HEX_DIGITS[(value & 0xf0) >>> 4]);
            result.append(HEX_DIGITS[value & 0x0f]);
        }

        return result.toString();
    }
}
