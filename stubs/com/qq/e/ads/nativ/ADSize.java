/*
 * Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt: the size asked
 * for an express ad. See README, Stand-ins.
 */
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public int width;
    public int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
