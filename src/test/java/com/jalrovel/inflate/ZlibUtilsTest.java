/*
 * Checks ZlibUtils.decompress against data packed by java.util.zip.Deflater, and its null result
 * for bytes that are not zlib. It also packs a large text through ZStream in slices with a
 * 100-byte output buffer and checks that the round trip returns the same bytes.
 */
package com.jalrovel.inflate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.Deflater;

import org.junit.Test;

public class ZlibUtilsTest {
    @Test
    public void decompressesZlibDataAndRefusesOtherBytes() {
        byte[] plain = "{\"data\":[{\"code\":\"600000\",\"amount\":1200}]}".getBytes(StandardCharsets.UTF_8);
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        // A single deflate call into 256 bytes holds the whole stream for this short input,
        // because finish() was called first.
        byte[] buf = new byte[256];
        int len = deflater.deflate(buf);
        byte[] packed = new byte[len];
        System.arraycopy(buf, 0, packed, 0, len);

        assertArrayEquals(plain, ZlibUtils.decompress(packed));
        // The raw JSON bytes are not a zlib stream, so decompress gives null instead of throwing.
        assertNull(ZlibUtils.decompress(plain));
    }

    @Test
    public void deflateKeepsTheInputThatDidNotFitTheOutput() {
        StringBuilder text = new StringBuilder();
        // The fixed seed makes the same text, about 20000 numbers, on every run.
        Random random = new Random(1);
        for (int i = 0; i < 20000; i++) {
            text.append(random.nextInt(1000000)).append(',');
        }
        byte[] plain = text.toString().getBytes(StandardCharsets.UTF_8);
        ZStream z = new ZStream();
        z.startDeflate(6);
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] out = new byte[100];
        // Each 5000-byte slice gets one deflate(0) call with only 100 output bytes, so most of the
        // slice cannot be compressed in that call. The round trip passes only if that leftover
        // input still reaches the packed stream.
        for (int pos = 0; pos < plain.length; pos += 5000) {
            z.setInputRange(plain, pos, Math.min(5000, plain.length - pos), false);
            z.setOutputRange(out, 0, out.length);
            z.deflate(0);
            // Output starts at index 0, so nextOutIndex is the number of bytes written by this
            // call.
            packed.write(out, 0, z.nextOutIndex);
        }
        int err;
        // The finishing call is repeated, draining up to 100 bytes each time, until it returns 1.
        do {
            z.setOutputRange(out, 0, out.length);
            err = z.deflate(4);
            packed.write(out, 0, z.nextOutIndex);
        } while (err != 1);

        assertArrayEquals(plain, ZlibUtils.decompress(packed.toByteArray()));
    }
}
