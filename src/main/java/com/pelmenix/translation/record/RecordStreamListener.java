/*
 * Callback interface that hands a listener a byte array together with begin and end int values.
 */
package com.pelmenix.translation.record;

public interface RecordStreamListener {
    void recordOfByte(byte[] data, int begin, int end);
}
