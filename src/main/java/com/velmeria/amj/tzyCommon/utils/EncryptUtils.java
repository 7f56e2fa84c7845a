/*
 * Encrypts a password with AES using the fixed key and returns Base64 text; encode is a plain MD5
 * pass-through to SignUtils.
 */
package com.velmeria.amj.tzyCommon.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密：AES/ECB/PKCS5Padding，结果为 Base64，服务器用同一把密钥解密。
 * 登录、注册时 ClipboardDataFormatter.formatPassword / encrypt 的调用处也用这里的 encrypt。
 */
public class EncryptUtils {

    public static final String PASSWORD_KEY = "amjPasswordKey16";

    /** 加密失败时返回空字符串，调用处改用明文密码的接口 */
    public static String encrypt(String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes must be 16, 24 or 32 long for AES; otherwise init throws and
            // the catch takes over.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PASSWORD_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] bytes = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 text on one line.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** 播放映射信息的编码 */
    public static String encode(String content) {
        return SignUtils.md5(content);
    }
}
