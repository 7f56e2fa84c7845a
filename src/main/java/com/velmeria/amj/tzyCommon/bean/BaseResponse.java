/*
 * Wraps every API reply; T is the type of data.
 */
package com.velmeria.amj.tzyCommon.bean;

/**
 * 接口返回的统一格式：code 为 200 时成功，data 为数据；否则 msg 为提示文字
 */
public class BaseResponse<T> {

    public static final int SUCCESS = 200;

    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * Only 200 counts; a reply with no code leaves it at 0, so the result is false.
     */
    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
