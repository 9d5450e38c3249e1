/*
 * Decompresses a ZStream's input through a java.util.zip.Inflater, reading from nextIn/availIn and
 * writing to nextOut/availOut. It then moves those indices and the totals forward by what each
 * call used. init must run first, and once the Inflater finishes, mode stays DONE so later inflate
 * calls return 1 at once.
 */
package com.jalrovel.inflate;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * 解压状态，交由java.util.zip.Inflater完成
 */
class InflateState {
    private static final int DONE = 12;
    private final ZStream z;
    private Inflater inflater;
    int mode;

    InflateState(ZStream z) {
        this.z = z;
    }

    int init(int windowBits) {
        inflater = new Inflater(windowBits < 0);
        mode = 0;
        return 0;
    }

    int inflate(int flush) {
        if (z.nextOut == null || (z.nextIn == null && z.availIn != 0)) {
            return -2;
        }
        if (mode == DONE) {
            return 1;
        }
        // The Inflater gets the stream's whole unread input on every call; its leftover count is
        // turned back into z's indices below, so no input is held between calls.
        inflater.setInput(z.nextIn == null ? new byte[0] : z.nextIn, z.nextInIndex, z.availIn);
        int out;
        try {
            out = inflater.inflate(z.nextOut, z.nextOutIndex, z.availOut);
        } catch (DataFormatException e) {
            z.message = e.getMessage();
            return -3;
        }
        int used = z.availIn - inflater.getRemaining();
        z.nextInIndex += used;
        z.availIn -= used;
        z.totalIn += used;
        z.nextOutIndex += out;
        z.availOut -= out;
        z.totalOut += out;
        if (inflater.finished()) {
            mode = DONE;
            return 1;
        }
        if (inflater.needsDictionary()) {
            return 2;
        }
        // Returns -5 only when the call neither used input nor produced output.
        return (out == 0 && used == 0) ? -5 : 0;
    }

    int setDictionary(byte[] dictionary, int dictLength) {
        inflater.setDictionary(dictionary, 0, dictLength);
        return 0;
    }

    int sync() {
        return -3;
    }

    int syncPoint() {
        return 0;
    }

    int end() {
        inflater.end();
        return 0;
    }
}
