/*
 * Computes an MD5 digest of a file's bytes, streamed through an 8 KB buffer, and formats it as
 * lowercase hex.
 */
package com.quanotro.ddps.aliyun;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件摘要，用作上传对象名
 */
public class HashUtil {

    /**
     * Throwing here stops instances being made, even through reflection.
     */
    private HashUtil() {
        throw new AssertionError();
    }

    /**
     * 文件内容的MD5，32位小写十六进制；文件读不了时返回""
     */
    public static String getMD5String(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at end of file, and only the len bytes actually read go into
            // the digest.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns the signed byte into 0..255, so %02x always gives two
                // digits, e.g. byte -1 becomes "ff" and 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } finally {
            // in is still null when opening the file threw, so there is nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
