/*
 * Starts decompression by passing windowBits to the inherited inflateInitWindow.
 */
package com.jalrovel.inflate;

/**
 * 解压用的ZStream
 */
public class ZStreamInflater extends ZStream {
    public int init(int windowBits) {
        return inflateInitWindow(windowBits);
    }
}
