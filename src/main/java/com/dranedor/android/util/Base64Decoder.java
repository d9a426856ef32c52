/*
 * Decodes Base64 text in one pass. Each alphabet character adds 6 bits to an accumulator, and
 * every fourth character flushes 3 bytes into bytes, starting at index 0. At the end, 2 or 3
 * leftover characters give 1 or 2 more bytes, while a single leftover fails. The output array
 * needs room for 3 bytes per 4 characters.
 */
package com.dranedor.android.util;

/**
 * Decodes standard Base64 (with or without '=' padding; white space is skipped) into the output
 * array; length holds the count of bytes written.
 */
class Base64Decoder extends BaseCoder {
    private final int flags;

    Base64Decoder(int flags, byte[] output) {
        this.flags = flags;
        this.bytes = output;
    }

    /**
     * Returns false on a character outside the alphabet or on data that stops in mid-group.
     */
    public boolean process(byte[] input, int offset, int len, boolean finish) {
        int value = 0;
        int count = 0;
        int out = 0;
        boolean padding = false;
        for (int i = offset; i < offset + len; i++) {
            int c = input[i] & 0xff;
            int d;
            if (c >= 'A' && c <= 'Z') {
                d = c - 'A';
            } else if (c >= 'a' && c <= 'z') {
                d = c - 'a' + 26;
            } else if (c >= '0' && c <= '9') {
                d = c - '0' + 52;
            } else if (c == '+') {
                d = 62;
            } else if (c == '/') {
                d = 63;
            } else if (c == '=') {
                padding = true;
                continue;
            } else if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                continue;
            } else {
                return false;
            }
            // Once an '=' has appeared, any further data character fails, so padding may only end
            // the data. White space after the padding is still skipped.
            if (padding) {
                return false;
            }
            // Example: "TWE" gives 19, 22 and 4, so value becomes (19 << 12) | (22 << 6) | 4 =
            // 79236 with count 3.
            value = (value << 6) | d;
            if (++count == 4) {
                bytes[out++] = (byte) (value >> 16);
                bytes[out++] = (byte) (value >> 8);
                bytes[out++] = (byte) value;
                value = 0;
                count = 0;
            }
        }
        if (count == 1) {
            return false;
        } else if (count == 2) {
            // Two characters hold 12 bits; shifting out the 4 spare low bits leaves one byte.
            bytes[out++] = (byte) (value >> 4);
        } else if (count == 3) {
            // Three characters hold 18 bits with 2 spare. For 79236, 79236 >> 10 = 77 and (79236
            // >> 2) & 0xff = 97, so "TWE" decodes to "Ma".
            bytes[out++] = (byte) (value >> 10);
            bytes[out++] = (byte) (value >> 2);
        }
        length = out;
        return true;
    }
}
