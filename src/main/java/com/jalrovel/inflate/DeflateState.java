/*
 * Compresses a ZStream's data through a java.util.zip.Deflater. deflate pulls the stream's input
 * through readOutput into its own array, runs the Deflater into pendingBuf and hands each filled
 * buffer to ZStream.flushPending. init must run before deflate, params, setDictionary or end,
 * because each of them uses the Deflater it creates.
 */
package com.jalrovel.inflate;

import java.util.zip.Deflater;

/**
 * 压缩状态，交由java.util.zip.Deflater完成；输出先放入pendingBuf，再由ZStream.flushPending取走
 */
class DeflateState {
    private static final int BUF_SIZE = 4096;
    private final ZStream z;
    private Deflater deflater;
    private byte[] input;
    private int inputLen;
    private long inputStart;
    byte[] pendingBuf = new byte[BUF_SIZE];
    int pending;
    int pendingOut;
    int wrap;

    DeflateState(ZStream z) {
        this.z = z;
    }

    int init(int level, int bits) {
        return init(level, bits, 8);
    }

    int init(int level, int bits, int memLevel) {
        // A negative bits value gives wrap 0 and a Deflater with nowrap set, which means raw
        // deflate output without the zlib header and trailer.
        wrap = bits < 0 ? 0 : 1;
        deflater = new Deflater(level, wrap == 0);
        return 0;
    }

    int deflate(int flush) {
        if (z.availIn > 0) {
            // Counts the input the Deflater has not used since the last setInput. For example,
            // inputLen 100 with 60 bytes read since inputStart leaves rem 40, and those 40 bytes
            // are copied to the front of the new array ahead of the new availIn bytes.
            int rem = inputLen - (int) (deflater.getBytesRead() - inputStart);
            byte[] in = new byte[rem + z.availIn];
            if (rem > 0) {
                System.arraycopy(input, inputLen - rem, in, 0, rem);
            }
            int len = z.readOutput(in, rem, in.length - rem);
            input = in;
            inputLen = rem + len;
            deflater.setInput(in, 0, inputLen);
            inputStart = deflater.getBytesRead();
        }
        if (flush == 4) {
            deflater.finish();
        }
        do {
            if (pending == 0) {
                int mode = (flush == 2 || flush == 3) ? Deflater.SYNC_FLUSH : Deflater.NO_FLUSH;
                pending = deflater.deflate(pendingBuf, 0, pendingBuf.length, mode);
            }
            z.flushPending();
        } while (pending == 0 && z.availOut > 0 && !deflater.needsInput() && !deflater.finished());
        return (deflater.finished() && pending == 0) ? 1 : 0;
    }

    int params(int level, int strategy) {
        deflater.setLevel(level);
        deflater.setStrategy(strategy);
        return 0;
    }

    int setDictionary(byte[] dictionary, int dictLength) {
        deflater.setDictionary(dictionary, 0, dictLength);
        return 0;
    }

    int end() {
        deflater.end();
        return 0;
    }
}
