package com.velmeria.amj.tzyCommon.utils;

/**
 * 播放映射信息的编码（设备 id + 用户 id + 影片 id 的 MD5）
 */
public class HashUtils {

    /**
     * digest and hash return identical results, since both call SignUtils.md5.
     */
    public static String digest(String content) {
        return SignUtils.md5(content);
    }

    public static String hash(String content) {
        return SignUtils.md5(content);
    }
}
