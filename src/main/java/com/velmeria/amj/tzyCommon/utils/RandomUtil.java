package com.velmeria.amj.tzyCommon.utils;

import java.util.Random;

/**
 * 随机数工具类：广告概率、随机图片
 */
public class RandomUtil {

    /**
     * A single instance shared by every caller of this class.
     */
    public static final Random random = new Random();

    public static boolean randomBoolean() {
        return random.nextBoolean();
    }

    public static boolean nextBoolean() {
        return random.nextBoolean();
    }

    /** 0 until bound; a bound of 0 or less gives 0 (callers pass 0 for "no offset") */
    public static int nextInt(int bound) {
        return bound <= 0 ? 0 : random.nextInt(bound);
    }

    /** 概率命中：probability 为百分比，0 从不命中，100 以上总是命中 */
    public static boolean isHit(int probability) {
        // The draw is 0..99, so probability 30 hits when the draw is below 30, about 30% of calls.
        // Negative values never hit.
        return random.nextInt(100) < probability;
    }
}
