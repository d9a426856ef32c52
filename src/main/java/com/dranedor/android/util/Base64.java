package com.dranedor.android.util;

/**
 * Utility class for Base64 decoding.
 */
public class Base64 {
    private Base64() {
    }

    // ///////////////////////////////////////////////////////////////
    // DECODING
    // ///////////////////////////////////////////////////////////////

    /**
     * Decode the Base64-encoded data in input and return the data in a new byte
     * array.
     * 
     * @param input
     *            the input array to decode
     * @param flags
     *            controls certain features of the decoded output
     * @return decoded bytes
     * @throws IllegalArgumentException
     *             if the input array does not represent valid Base64-encoded
     *             data.
     */
    public static byte[] decode(byte[] input, int flags) {
        return decodeRange(input, 0, input.length, flags);
    }

    /**
     * Decode the Base64-encoded data in input beginning at offset and
     * continuing for len bytes and return the data in a new byte array.
     * 
     * @param input
     *            the input array to decode
     * @param offset
     *            the offset of the beginning of the encoded data
     * @param len
     *            the length of the encoded data
     * @param flags
     *            controls certain features of the decoded output
     * @return decoded bytes
     * @throws IllegalArgumentException
     *             if the input array does not represent valid Base64-encoded
     *             data.
     */
    public static byte[] decodeRange(byte[] input, int offset, int len, int flags) {
        // Each 4 input characters decode to at most 3 bytes, so len * 3 / 4 is an upper bound. For
        // example, 8 characters give room for 6 bytes; padding means fewer may be written.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);

        // A false result means the range is not valid Base64, and no partial output is returned.
        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }
        // When the buffer was filled exactly it is returned without copying; otherwise only the
        // first decoder.length bytes are copied out.
        if (decoder.length == decoder.bytes.length) {
            return decoder.bytes;
        } else {
            byte[] result = new byte[decoder.length];
            System.arraycopy(decoder.bytes, 0, result, 0, decoder.length);
            return result;
        }
    }
}
