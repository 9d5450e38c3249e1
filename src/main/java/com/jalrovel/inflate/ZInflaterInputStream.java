/*
 * Wraps an InputStream as a stream of inflated bytes, using one of two back ends chosen at
 * construction. One is a ZStreamInflater fed 512-byte chunks of the source; the other is a
 * RawInputReader that does its own reading. useZStream records the choice, and read, getTotalIn,
 * getTotalOut and close all branch on it. The single-byte read and skip both go through the array
 * read.
 */
package com.jalrovel.inflate;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 基于ZStream的输入流
 */
@Deprecated
public class ZInflaterInputStream extends FilterInputStream {
    /**
     * 刷新模式
     */
    protected int flush = 0;
    /**
     * 输入源
     */
    protected InputStream source = null;
    /**
     * 是否使用ZStream实现
     */
    protected boolean useZStream;
    /**
     * ZStream对象
     */
    protected ZStreamInflater zStream;
    /**
     * 解码器
     */
    protected RawInputReader decoder;
    /**
     * 单个字节（复用）
     */
    private byte singleByte[] = new byte[1];
    /**
     * 读取缓冲区（复用）
     */
    private byte buffer[] = new byte[512];

    /**
     * 使用ZStream，按指定参数初始化
     */
    public ZInflaterInputStream(InputStream in, int windowBits) throws IOException {
        // The inflater is initialised here with the given window bits; source is set only in this
        // mode.
        super(in);
        this.source = in;
        zStream = new ZStreamInflater();
        zStream.init(windowBits);
        useZStream = true;
    }


    /**
     * 使用解码器读取，nowrap参数未使用
     */
    public ZInflaterInputStream(InputStream in, boolean nowrap) throws IOException {
        // In this mode source and zStream stay null and every call goes to decoder.
        super(in);
        decoder = new RawInputReader(in);
        useZStream = false;
    }

    /**
     * 构造ZInflaterInputStream实例
     */
    public ZInflaterInputStream(InputStream in) throws IOException {
        this(in, false);
    }

    /**
     * 读取字节，调用读取byte[]方法
     */
    @Override
    public int read() throws IOException {
        // Masking with 0xFF turns a signed byte such as -1 into 255, so -1 comes back only at end
        // of stream.
        return read(singleByte, 0, 1) != -1 ? (singleByte[0] & 0xFF) : -1;
    }

    /**
     * 读取字节到缓冲区
     */
    @Override
    public int read(byte[] out, int outoffset, int outlen) throws IOException {
        int result = -1;
        if (useZStream) {
            zStream.setOutputRange(out, outoffset, outlen);
            // One call may consume several source chunks. It keeps reading until output appears,
            // an end or error code comes back, or the source is exhausted with nothing produced.
            while (true) {
                int len = source.read(buffer, 0, buffer.length);
                //原流读取完时，仍处理剩余输入，无输出时返回-1
                boolean sourceEnded = len == -1;
                if (sourceEnded) {
                    len = 0;
                }
                zStream.setInputRange(buffer, 0, len, true);
                int err = zStream.deflate(flush);
                //有输出数据
                if (zStream.nextOutIndex > outoffset) {
                    // Returns only the bytes written in this call, e.g. an offset of 10 and a
                    // final index of 25 give 15.
                    return zStream.nextOutIndex - outoffset;
                }
                //流结束
                if (err == 1) {
                    return -1;
                }
                //出错（-2、-3）
                if (err == -2 || err == -3) {
                    throw new ZStreamException("deflating: " + zStream.message);
                }
                if (sourceEnded) {
                    return result;
                }
            }
        } else {
            result = decoder.read(out, outoffset, outlen);
        }
        return result;
    }

    /**
     * 跳过数量
     */
    @Override
    public long skip(long bytes) throws IOException {
        // Skips at most 512 bytes per call: skip(2000) reads up to 512 through read(byte[]) and
        // returns the count read.
        byte[] buffer = new byte[bytes < 512 ? (int) bytes : 512];
        return read(buffer);
    }

    public int getFlush() {
        return flush;
    }

    public void setFlush(int flush) {
        this.flush = flush;
    }

    public long getTotalIn() {
        return useZStream ? zStream.totalIn : decoder.getTotalIn();
    }

    public long getTotalOut() {
        return useZStream ? zStream.totalOut : decoder.getTotalOut();
    }

    @Override
    public void close() throws IOException {
        // super.close() is not called, so FilterInputStream's close of the wrapped stream does not
        // run here.
        if (useZStream) {
            zStream.end();
        } else {
            decoder.close();
        }
    }
}
