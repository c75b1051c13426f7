/*
 * Computes a 64-bit CRC with a 256-entry lookup table built once for the class; the register
 * starts as all ones, each update folds bytes in low byte first, and getValue returns the inverted
 * register.
 */
package com.aliyun.log.util;

public class CRC64 {

    private static final long[] crcTable;
    private static final long poly = 0xc96c5795d7870f42L;
    private long crc = 0xffffffffffffffffL;

    static {
        crcTable = new long[256];
        for (int i = 0; i < crcTable.length; ++i) {
            long part = i;
            for (int j = 0; j < 8; ++j) {
                long value = ((part & 1) != 0) ? poly : 0;
                part = (part >>> 1) ^ value;
            }
            crcTable[i] = part;
        }
    }

    public void update(byte b) {
        // The register's low byte XORed with the input picks the entry; b is sign-extended, but
        // the 0xff mask keeps only its eight bits.
        crc = crcTable[(((int) crc) ^ b) & 0xff] ^ (crc >>> 8);
    }

    public void update(byte[] buf) {
        update(buf, 0, buf.length);
    }

    public void update(byte[] buf, int off, int len) {
        for (int end = off + len; off < end; ++off) {
            crc = crcTable[(((int) crc) ^ buf[off]) & 0xff] ^ (crc >>> 8);
        }
    }

    public long getValue() {
        return ~crc;
    }
}
