/*
 * Contract for a checksum fed byte-array slices and read as a long.
 */
package com.jalrovel.inflate;

/**
 * 校验和
 */
public interface Checksum {
    void update(byte[] buf, int index, int len);

    long getValue();
}
