package com.galbevo.commonbase.entity;

import java.io.Serializable;

/**
 * What the backend answers to every call: code 0 is success, msg says why not, data is the payload.
 */
public class ResponseInfo<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccessResult() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "ResponseInfo{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
