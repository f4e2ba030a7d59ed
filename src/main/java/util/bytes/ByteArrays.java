/*
 * Byte-array helpers: one compares two slices, and one checks an offset and count against a size.
 */
package util.bytes;

import java.nio.charset.Charset;

public final class ByteArrays {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount){
        // No bounds check is made, so a slice past either array's end throws.
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]){
                return false;
            }
        }
         return true;
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // (offset | byteCount) < 0 rejects either value being negative in one test. size - offset
        // < byteCount avoids overflowing offset + byteCount. For example, size 10, offset 8 and
        // count 3 throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }
}
