package com.velmeria.amj.tzyCommon.utils;

/**
 * 播放映射信息的编码（设备 id + 用户 id + 影片 id 的 MD5）
 */
public class EncodeUtils {

    /**
     * Returns the 32-character lowercase hex of SignUtils.md5. Null content throws.
     */
    public static String encode(String content) {
        return SignUtils.md5(content);
    }
}
