/*
 * Holds the input and output windows of a compression stream, each as an array, a current index
 * and a remaining count. It also keeps running totals, an error message and a checksum. The work
 * itself is handed to an InflateState or DeflateState, which an init method must create before
 * inflate, deflate or the related calls; until then those calls return Z_STREAM_ERROR.
 * flushPending and readOutput move bytes between these windows and the deflate state's buffers.
 */
package com.jalrovel.inflate;

@Deprecated
public class ZStream {
    private static final int Z_DATA_ERROR = -3;
    private static final int Z_MEM_ERROR = -4;
    private static final int Z_BUF_ERROR = -5;
    private static final int Z_VERSION_ERROR = -6;
    private static final int MAX_WBITS = 15;
    private static final int DEF_WBITS = 15;
    private static final int Z_NO_FLUSH = 0;
    private static final int Z_PARTIAL_FLUSH = 1;
    private static final int Z_SYNC_FLUSH = 2;
    private static final int Z_FULL_FLUSH = 3;
    private static final int Z_FINISH = 4;
    private static final int MAX_MEM_LEVEL = 9;
    private static final int Z_OK = 0;
    private static final int Z_STREAM_END = 1;
    private static final int Z_NEED_DICT = 2;
    private static final int Z_ERRNO = -1;
    private static final int Z_STREAM_ERROR = -2;
    public byte[] nextIn;
    public int nextInIndex;
    public int availIn;
    public long totalOut;
    public byte[] nextOut;
    public int nextOutIndex;
    public int availOut;
    public long totalIn;
    public String message;
    DeflateState deflateState;
    InflateState inflateState;
    int status;
    /**
     * Defaults to NoChecksum through the no-argument constructor; readOutput updates it only when
     * the deflate state's wrap is non-zero.
     */
    Checksum checksum;

    public ZStream() {
        this(new NoChecksum());
    }

    /**
     * @param checksum 校验和实现
     */
    public ZStream(Checksum checksum) {
        this.checksum = checksum;
    }

    public int inflateInit() {
        return inflateInitWindow(DEF_WBITS);
    }

    public int inflateInitNowrap(boolean nowrap) {
        return inflateInitFull(DEF_WBITS, nowrap);
    }

    public int inflateInitWindow(int w) {
        return inflateInitFull(w, false);
    }

    public int inflateInitFull(int w, boolean nowrap) {
        inflateState = new InflateState(this);
        // nowrap is passed by negating the window bits, e.g. w 15 with nowrap gives init(-15);
        // only init interprets the sign.
        return inflateState.init(nowrap ? -w : w);
    }

    public int inflate(int f) {
        // Before any inflate init, this and the other inflate delegators return Z_STREAM_ERROR
        // (-2) instead of throwing.
        return (inflateState == null) ? Z_STREAM_ERROR : inflateState.inflate(f);
    }

    public int inflateEnd() {
        return (inflateState == null) ? Z_STREAM_ERROR : inflateState.end();
    }

    public int inflateSync() {
        return (inflateState == null) ? Z_STREAM_ERROR : inflateState.sync();
    }

    public int inflateSyncPoint() {
        return (inflateState == null) ? Z_STREAM_ERROR : inflateState.syncPoint();
    }

    public int inflateSetDictionary(byte[] dictionary, int dictLength) {
        return (inflateState == null) ? Z_STREAM_ERROR : inflateState.setDictionary(dictionary, dictLength);
    }

    public boolean isInflateFinished() {
        // Needs a prior inflate init, because it reads inflateState.mode directly and a null state
        // throws NullPointerException; it is true only when mode equals 12.
        return inflateState.mode == 12;
    }

    public int startDeflate(int level) {
        return startDeflateWindow(level, DEF_WBITS);
    }

    public int startDeflateNowrap(int level, boolean nowrap) {
        return startDeflateRaw(level, DEF_WBITS, nowrap);
    }

    public int startDeflateWindow(int level, int bits) {
        return startDeflateRaw(level, bits, false);
    }

    /**
     * The only deflate init that passes a memory level; the others call the two-argument init,
     * with the sign of bits carrying nowrap.
     */
    public int startDeflateFull(int level, int bits, int memlevel) {
        deflateState = new DeflateState(this);
        return deflateState.init(level, bits, memlevel);
    }

    public int startDeflateRaw(int level, int bits, boolean nowrap) {
        deflateState = new DeflateState(this);
        return deflateState.init(level, nowrap ? -bits : bits);
    }

    public int deflate(int flush) {
        if (deflateState == null) {
            return Z_STREAM_ERROR;
        }
        return deflateState.deflate(flush);
    }

    public int deflateEnd() {
        if (deflateState == null) {
            return Z_STREAM_ERROR;
        }
        int ret = deflateState.end();
        // Clearing the state makes later deflate calls return Z_STREAM_ERROR; inflateEnd, by
        // contrast, keeps its state object.
        deflateState = null;
        return ret;
    }

    public int deflateParams(int level, int strategy) {
        if (deflateState == null) {
            return Z_STREAM_ERROR;
        }
        return deflateState.params(level, strategy);
    }

    public int setDeflateDictionary(byte[] dictionary, int dictLength) {
        if (deflateState == null) {
            return Z_STREAM_ERROR;
        }
        return deflateState.setDictionary(dictionary, dictLength);
    }

    // Copy as much pending deflate output as possible into nextOut.
    void flushPending() {
        // Copies min(pending, availOut) bytes; e.g. 100 pending with 40 free copies 40, leaving 60
        // pending and pendingOut advanced by 40.
        int len = deflateState.pending;

        if (len > availOut) {
            len = availOut;
        }
        if (len == 0) {
            return;
        }

        if (deflateState.pendingBuf.length <= deflateState.pendingOut ||
                nextOut.length <= nextOutIndex || deflateState.pendingBuf.length < (deflateState.pendingOut + len) ||
                nextOut.length < (nextOutIndex + len)) {
        }
        System.arraycopy(deflateState.pendingBuf, deflateState.pendingOut, nextOut, nextOutIndex, len);

        nextOutIndex += len;
        deflateState.pendingOut += len;
        totalOut += len;
        availOut -= len;
        deflateState.pending -= len;
        // Once drained, pendingOut returns to the start of pendingBuf, so the next output is
        // written from index 0.
        if (deflateState.pending == 0) {
            deflateState.pendingOut = 0;
        }
    }

    // Copy up to size bytes of input into buf, update the checksum
    // and the total number of bytes read.
    int readOutput(byte[] buf, int start, int size) {
        int len = availIn;

        if (len > size) {
            len = size;
        }
        if (len == 0) {
            return 0;
        }

        // availIn drops, and the checksum covers the same bytes, before they are copied; e.g. 300
        // available with size 256 returns 256 and leaves 44.
        availIn -= len;

        if (deflateState.wrap != 0) {//如果计算校验和
            checksum.update(nextIn, nextInIndex, len);
        }

        System.arraycopy(nextIn, nextInIndex, buf, start, len);
        nextInIndex += len;
        totalIn += len;
        return len;
    }

    public long getAdler() {
        return checksum.getValue();
    }

    /**
     * 重置输入输出参数
     */
    public void reset() {
        // Only the arrays and the message are cleared; indices, counts, totals and both states
        // keep their values.
        nextIn = null;
        nextOut = null;
        message = null;
    }

    public void setOutputBuffer(byte[] value) {
        setOutputRange(value, 0, value.length);
    }

    /**
     * availOut is a count starting at outputOffset, not an end index; ZInflaterInputStream
     * measures bytes produced by how far nextOutIndex moves past outputOffset.
     */
    public void setOutputRange(byte[] value, int outputOffset, int outputLength) {
        nextOut = value;
        nextOutIndex = outputOffset;
        availOut = outputLength;
    }

    public void setInputBuffer(byte[] inputBuffer) {
        setInputRange(inputBuffer, 0, inputBuffer.length, false);
    }

    public void setInputBufferFlush(byte[] inputBuffer, boolean flush) {
        setInputRange(inputBuffer, 0, inputBuffer.length, flush);
    }

    public void setInputRange(byte[] value, int offset, int length, boolean flush) {
        //无新输入且需合并时直接返回
        if (length <= 0 && flush && nextIn != null) {
            return;
        }
        // Unconsumed input is copied ahead of the new bytes into a fresh array, e.g. 3 leftover
        // bytes plus 512 new ones give a 515-byte array read from index 0.
        if (availIn > 0 && flush) {
            //既要刷新缓冲区，也有剩余内容，则扩充缓冲区
            byte[] next = new byte[availIn + length];
            System.arraycopy(nextIn, nextInIndex, next, 0, availIn);
            System.arraycopy(value, offset, next, availIn, length);
            nextIn = next;
            nextInIndex = 0;
            availIn += length;
        } else {
            nextIn = value;
            nextInIndex = offset;
            availIn = length;
        }
    }

    public byte[] getInput() {
        return nextIn;
    }

    public void setInputArray(byte[] inputBuffer) {
        // Only the array changes; nextInIndex and availIn must be set to match through their own
        // setters.
        nextIn = inputBuffer;
    }

    /**
     * 获取输入参数起点位置
     *
     * @return offset
     */
    public int getNextInIndex() {
        return nextInIndex;
    }

    /**
     * 设置输入参数起点位置
     *
     * @param nextInIndex start
     */
    public void setNextInIndex(int nextInIndex) {
        this.nextInIndex = nextInIndex;
    }

    /**
     * 获取输入参数大小
     *
     * @return available
     */
    public int getAvailIn() {
        return availIn;
    }

    /**
     * 设置输入参数大小
     *
     * @param availIn available
     */
    public void setAvailIn(int availIn) {
        this.availIn = availIn;
    }

    /**
     * 获取输出参数
     *
     * @return output
     */
    public byte[] getOutput() {
        return nextOut;
    }

    /**
     * 设置输出参数
     *
     * @param nextOut output
     */
    public void setOutput(byte[] nextOut) {
        this.nextOut = nextOut;
    }

    /**
     * 获取输出参数起点位置
     *
     * @return offset
     */
    public int getNextOutIndex() {
        return nextOutIndex;
    }

    /**
     * 设置输出参数起点位置
     *
     * @param nextOutIndex start
     */
    public void setNextOutIndex(int nextOutIndex) {
        this.nextOutIndex = nextOutIndex;
    }

    /**
     * 获取输出参数大小
     *
     * @return available
     */
    public int getAvailOut() {
        return availOut;
    }

    /**
     * 设置输出参数大小
     *
     * @param availOut available
     */
    public void setAvailOut(int availOut) {
        this.availOut = availOut;
    }

    /**
     * 获取输入流的总长度
     */
    public long getTotalIn() {
        return totalIn;
    }

    /**
     * 获取输出流的总长度
     */
    public long getTotalOut() {
        return totalOut;
    }

    /**
     * 获取解压/压缩过程中的错误信息
     */
    public String getMessage() {
        return message;
    }

    public int end() {
        // Returns Z_OK without ending either state; inflateEnd and deflateEnd do that.
        return Z_OK;
    }

    public boolean isCompressed() {
        return false;
    }
}
