/*
 * Reads zlib-wrapped data from an InputStream through an InflaterInputStream that shares its
 * Inflater with this class. Because of that, getTotalIn and getTotalOut report the compressed
 * bytes read and the decompressed bytes written so far; close ends that Inflater.
 */
package com.jalrovel.inflate;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * 基于java.util.zip的zlib解码器
 */
public class RawInputReader {
    private final Inflater inflater = new Inflater();
    private final InflaterInputStream input;

    public RawInputReader(InputStream in) {
        input = new InflaterInputStream(in, inflater);
    }

    public int read(byte[] out, int offset, int length) throws IOException {
        return input.read(out, offset, length);
    }

    public long getTotalIn() {
        return inflater.getBytesRead();
    }

    public long getTotalOut() {
        return inflater.getBytesWritten();
    }

    public void close() throws IOException {
        inflater.end();
    }
}
