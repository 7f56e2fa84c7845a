/*
 * Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt: the error that a
 * failed load reports. See README, Stand-ins.
 */
package com.qq.e.comm.util;

public class AdError {

    public int errorCode;
    public String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
