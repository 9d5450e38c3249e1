/*
 * Static helpers that move Java primitives to and from byte arrays, mostly in little-endian order.
 * They cover byte-order swaps, fixed-width writes and reads at an offset, IEEE float and double
 * bit copies, a one-byte packed float, ASCII digit parsing and C-string length. Every method is
 * stateless and works on arrays the caller passes in. The int and float readers catch index errors
 * and return what they have built so far, while bytesToLong, bytesToDouble and the writers throw
 * when the array is too short. longToLeBytes/bytesToLong and doubleToBytes/bytesToDouble are
 * inverse pairs.
 */
package com.jalrovel.bailingniao.trade.common;

/**
 * 字节转换工具
 */
public class ByteConverter {
    public static final int reverseIntBytes(int value)
    {
        int i = value & 0xFF;
        int j = 0xFF00 & value;
        int k = 0xFF0000 & value;
        int l = 0xFF000000 & value;
        // The top byte uses >>> so its sign bit does not spread. For example, 0x12345678 becomes
        // 0x78563412. Using + gives the same result as | because the four parts never share bits.
        return (i << 24) + (j >> 8 << 16) + (k >> 16 << 8) + (l >>> 24);
    }

    public static final short reverseShortBytes(short value)
    {
        int i = value & 0xFF;
        // The low byte moves up and the high byte moves down, so 0x1234 becomes 0x3412. The & 0xFF
        // keeps a negative short's sign bits out of the low byte.
        return (short)((short)(i << 8) + (short)((value >> 8) & 0xFF));
    }

    public static final int writeIntBytes(int value, int offset, int length, byte[] buffer)
    {
        int i = 0;
        int j = length - 1;
        // Writes value little-endian from offset and returns the index just past the written
        // bytes, so calls can be chained. For example, 0x01020304 with length 4 gives 04 03 02 01.
        // Java uses only the low five bits of an int shift count, so from the fifth byte on the
        // bytes repeat.
        while (i < length)
        {
            if (offset + j >= 0)
                buffer[(offset + i)] = ((byte)(0xFF & value >> i * 8));
            i++;
            j--;
        }
        return offset + length;
    }

    public static final int writeLongBytes(long value, int offset, int length, byte[] buffer)
    {
        int i = 0;
        int j = length - 1;
        // Same little-endian write for a long. Here the shift count wraps only after eight bytes.
        while (i < length)
        {
            if (offset + j >= 0)
                buffer[(offset + i)] = ((byte)(int)(0xFF & value >> i * 8));
            i++;
            j--;
        }
        return offset + length;
    }

    public static int measureCString(byte[] bytes)
    {
        int i = 0;
        // Counts the bytes before the first zero. With no zero it returns the whole length, and an
        // empty array gives 0.
        for (int j = 0; (j < bytes.length) && (bytes[j] != 0); j++)
            i++;
        return i;
    }

    public static int parseAsciiDecimal(byte[] bytes, int length)
    {
        int i = 0;
        for (int j = 0; j < length; j++)
            i = 10 * i + (bytes[j] - 48);
        return i;
    }

    public static int compareBytes(byte[] first, byte[] second, int length)
    {
        // Returns 0 when the first length bytes match and 1 otherwise; it does not give a signed
        // ordering.
        return hasDifference(first, second, length);
    }

    public static int hasDifference(byte[] first, byte[] second, int length)
    {
        int i = 0;
        // Stops at the first mismatch. A length of 0 gives 0, and a length beyond either array
        // throws.
        for (int j = 0; j < length; j++)
            if (first[j] != second[j])
            {
                i = 1;
                break;
            }
        return i;
    }

    public static int readBigEndianInt(byte[] bytes, int offset)
    {
        int i = 0;
        // Reads offset..offset+3 with the most significant byte first. Adding 256 turns a negative
        // signed byte into 0..255, so {0x00,0x00,0x01,0x02} gives 258.
        for (int j = 0; j < 4; j++)
            try
            {
                int shifted = i << 8;
                if (bytes[(offset + j)] < 0)
                    i = shifted + 256 + bytes[(offset + j)];
                else
                    i = shifted + bytes[(offset + j)];
            }
            catch (Exception e)
            {
                // An index past the end, or a null array, ends the loop and returns the bytes read
                // so far. For example, the two-byte array {0x01,0x02} also gives 258.
                break;
            }
        return i;
    }

    public static int readLittleEndianInt(byte[] bytes, int offset)
    {
        int i = 0;
        // Starts from the highest address, so {0x02,0x01,0x00,0x00} gives 258. If offset+3 lies
        // past the end, the first read fails and 0 is returned.
        for (int j = 3; j >= 0; j--)
            try
            {
                int shifted = i << 8;
                if (bytes[(offset + j)] < 0)
                    i = shifted + 256 + bytes[(offset + j)];
                else
                    i = shifted + bytes[(offset + j)];
            }
            catch (Exception e)
            {
                break;
            }
        return i;
    }

    public static final int readUnsignedLE(byte[] bytes, int offset, int length)
    {
        int i = 0;
        // Reads length bytes little-endian; {0x34,0x12} with length 2 gives 4660. The result is
        // non-negative only below four bytes. With more than four, the highest-address bytes are
        // shifted out.
        for (int j = length - 1; j >= 0; j--)
            try
            {
                int shifted = i << 8;
                if (bytes[(offset + j)] < 0)
                    i = shifted + 256 + bytes[(offset + j)];
                else
                    i = shifted + bytes[(offset + j)];
            }
            catch (Exception e)
            {
                break;
            }
        return i;
    }

    public static final short readShortLE(byte[] bytes, int offset, int length)
    {
        // Keeps only the low 16 bits, so {0xFF,0xFF} with length 2 reads 65535 and returns -1.
        return (short)readUnsignedLE(bytes, offset, length);
    }

    public static float decodeCompactFloat(byte value)
    {
        // Zero is handled separately because the formula below always sets an exponent part of at
        // least 48 and so can never produce 0.0.
        if (value == 0)
            return 0.0F;
        // The low three bits become float bits 21-23, and bits 3-7 (e) become bits 24-30 as e +
        // 48. Byte 124 has low bits 4 and e 15, which gives 0x3F800000, that is 1.0f.
        return Float.intBitsToFloat((value & 0x7) << 21 | (1 + ((value >> 3) & 0x1F) + 47) << 24);
    }

    public static final byte encodeCompactFloat(float value)
    {
        // Negative input is clamped to zero and encodes as byte 0.
        if (value < 0.0F)
            value = 0.0F;
        byte b;
        if (value != 0.0F)
        {
            int i = Float.floatToIntBits(value);
            // Keeps float bits 21-23 and puts bits 24-30 minus 48 in j; lower bits are dropped,
            // not rounded. For 1.0f, b is 4 and j is 15, so the byte is 124.
            b = (byte)((i & 0xFFFFFF) >> 21);
            int j = ((i >> 24 & 0x7F) - 63) + 15;
            // Values too large, including infinity and NaN, saturate to the largest code, 0xFF.
            if (j > 31)
            {
                b = 7;
                j = 31;
            }
            // Tiny nonzero values become code 8, the smallest nonzero code, not 0.
            if (j < 1)
            {
                b = 0;
                j = 1;
            }
            b = (byte)(b | j << 3);
        }
        else
        {
            b = 0;
        }
        return b;
    }

    public static final float readFloatLE(byte[] bytes, int offset, int length)
    {
        int i = 0;
        float f = 0.0F;
        try
        {
            // Reads exactly four bytes from offset, lowest address least significant, as IEEE 754
            // bits. An out-of-range index leaves the result at 0.0f.
            int j = 3;
            while (j >= 0)
            {
                i <<= 8;
                if (bytes[(offset + j)] < 0)
                    i += 256 + bytes[(offset + j)];
                else
                    i += bytes[(offset + j)];
                j--;
            }
            f = Float.intBitsToFloat(i);
        }
        catch (Exception e)
        {
        }
        return f;
    }


    public static byte[] shortToBits( short aShort){
        byte bytes[]=new byte[16];
        for (int i = 0; i < bytes.length; i++){
            // Entry i holds bit i as 0 or 1. The sign-extending shift does no harm because only 16
            // bits are read.
            bytes[i]=new Short((short)(aShort&1 )).byteValue();
            aShort=(short)(aShort>>1);
        }
        return bytes;
    }
    public static byte[] floatToBytes(float value) {
        int i = Float.floatToIntBits(value);
        byte[] targets = new byte[4];
        // Fills targets big-endian first, and the swap below reverses it, so the result is
        // little-endian. For example, 1.0f gives {0x00,0x00,0x80,0x3F}.
        for (int j = 0; j < 4; j++) {
            int offset = (targets.length - 1 - j) * 8;
            targets[j] = (byte) ((i >> offset));
        }
        int len = targets.length;
        byte[] dest = new byte[len];
        System.arraycopy(targets, 0, dest, 0, len);
        byte temp;
        int size = dest.length;
        // 左右交换
        for (int j = 0; j < size / 2; j++) {
            temp = dest[j];
            dest[j] = dest[size - j - 1];
            dest[size - j - 1] = temp;
        }
        return dest;
    }

    public static byte[] longToLeBytes(long values){
        byte bytes[]=new byte[8];
        // Index 0 gets the least significant byte. The arithmetic shift does no harm because only
        // eight bytes are taken.
        for (int i = 0; i < bytes.length; i++){
            bytes[i]=new Long((long)(values&0xff)).byteValue();
            values=values>>8;
        }
        return bytes;
    }

    /**
     * 小段字节数组转long
     */
    public static long bytesToLong(byte[] val){
        // Needs at least eight bytes. Masking each byte with 0xff stops a negative byte from
        // sign-extending over the higher bytes.
        return (long) (0xff&val[0]) | (long) (0xff & val[1]) << 8 | (long) (0xff & val[2]) << 16 | (long) (0xff & val[3]) << 24
                | (long) (0xff & val[4]) << 32 | (long) (0xff & val[5]) << 40 | (long) (0xff & val[6]) << 48 | (long) (0xff & val[7]) << 56;
    }



    public static byte[] doubleToBytes(double d){
        return longToByteArray(Double.doubleToLongBits(d));
    }
    //long转byte[]
    public static byte [] longToByteArray(long data) {
        byte[] array=new byte[8];
        array[0] = (byte)(data&0xFF);
        array[1] = (byte)((data>>8)&0xFF);
        array[2] = (byte)((data>>16)&0xFF);
        array[3] = (byte)((data>>24)&0xFF);
        array[4] = (byte)((data>>32)&0xFF);
        array[5] = (byte)((data>>40)&0xFF);
        array[6] = (byte)((data>>48)&0xFF);
        array[7] = (byte)((data>>56)&0xFF);
        return array;
    }
    //byte[]转double
    public static double  bytesToDouble(byte[] array) {
        // Each sign-extended byte is shifted into place, and the widening masks clear the copied
        // sign bits above it. The last mask keeps all 64 bits because nothing lies above byte 7.
        return Double.longBitsToDouble(((((((long)array[0] & 0xffL) |
                (((long)array[1] << 8) & 0xffffL) |
                (((long)array[2] << 16) & 0xffffffL) |
                (((long)array[3] << 24) & 0xffffffffL) |
                (((long)array[4] << 32) & 0xffffffffffL) |
                (((long)array[5] << 40) & 0xffffffffffffL) |
                (((long)array[6] << 48) & 0xffffffffffffffL) |
                (((long)array[7] << 56) & 0xffffffffffffffffL))))));
    }

}
