/*
 * A Checksum that ignores every update and always reports zero.
 */
package com.jalrovel.inflate;

/**
 * 不计算校验和
 */
public class NoChecksum implements Checksum {
    @Override
    public void update(byte[] buf, int index, int len) {
    }

    @Override
    public long getValue() {
        return 0;
    }
}
