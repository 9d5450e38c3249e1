/*
 * Decompresses a byte array through a ZInflaterInputStream in decoder mode, copying 1024-byte
 * reads into a ByteArrayOutputStream until read returns -1. Any IOException while reading or
 * closing yields null, even after all output was collected. A null array throws
 * NullPointerException from ByteArrayInputStream instead of returning null.
 */
package com.jalrovel.inflate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 解压缩工具类
 */
public class ZlibUtils {
    /**
     * 缓冲区限制
     */
    private static final int BUFFER_LIMIT = 61440;
    /**
     * 每次读取1024字节
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * 解压缩字节数组，失败时返回null
     */
    public static byte[] decompress(byte[] data) {
        ZInflaterInputStream input = null;
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        try {
            bais = new ByteArrayInputStream(data);
            input = new ZInflaterInputStream(bais);
            byte[] buffer = new byte[BUFFER_SIZE];
            baos = new ByteArrayOutputStream();
            while (true) {
                int hasRead = input.read(buffer, 0, buffer.length);
                if (hasRead == -1) {
                    break;
                }
                baos.write(buffer, 0, hasRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        byte[] result = baos.toByteArray();
        try {
            baos.flush();
            baos.close();
            input.close();
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }


}
