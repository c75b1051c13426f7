package com.aliyun.log.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * CRC-64 of a whole file, for the upload logs.
 */
public class CRC64Util {

    /**
     * The checksum as an unsigned decimal string, or "0" when the file can't be read.
     */
    public static String calculateCrc64(String path) {
        CRC64 crc64 = new CRC64();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                crc64.update(buf, 0, n);
            }
        } catch (IOException e) {
            return "0";
        }
        return new BigInteger(1, ByteBuffer.allocate(8).putLong(crc64.getValue()).array()).toString();
    }
}
