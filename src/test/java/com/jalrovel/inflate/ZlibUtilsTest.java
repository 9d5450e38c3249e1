package com.jalrovel.inflate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import org.junit.Test;

public class ZlibUtilsTest {
    @Test
    public void decompressesZlibDataAndRefusesOtherBytes() {
        byte[] plain = "{\"data\":[{\"code\":\"600000\",\"amount\":1200}]}".getBytes(StandardCharsets.UTF_8);
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        byte[] buf = new byte[256];
        int len = deflater.deflate(buf);
        byte[] packed = new byte[len];
        System.arraycopy(buf, 0, packed, 0, len);

        assertArrayEquals(plain, ZlibUtils.decompress(packed));
        assertNull(ZlibUtils.decompress(plain));
    }
}
