/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns them as hex; every other method here
 * delegates to md5.
 */
package com.velmeria.amj.tzyCommon.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：参数拼成的字符串取 MD5，32 位小写十六进制。
 * 四个方法是调用处的不同叫法，结果相同；SignUtil.sign 的调用处也用这里的 sign。
 */
public class SignUtils {

    public static String sign(String content) {
        return md5(content);
    }

    public static String encryptSign(String content) {
        return md5(content);
    }

    public static String digest(String content) {
        return md5(content);
    }

    public static String createSign(String content) {
        return md5(content);
    }

    public static String md5(String content) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // %02x prints a byte unsigned with two digits, so -1 becomes ff and 10 becomes 0a;
                // the sixteen digest bytes give 32 characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is wrapped in an unchecked exception
            // rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
