package com.dranedor.android.util;

/**
 * Base class for encoders and decoders.
 * 
 */
abstract class BaseCoder {
    /**
     * The output of this encoder
     */
    public byte[] bytes;

    /**
     * The number of valid bytes in output
     */
    public int length;
}
