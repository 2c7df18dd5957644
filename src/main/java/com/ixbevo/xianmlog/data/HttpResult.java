/*
 * Generic reply envelope: a responseSts status code, message text, and a payload of type T kept in
 * excuteResult but exposed through getData and setData.
 */
package com.ixbevo.xianmlog.data;

import java.io.Serializable;

/**
 * 服务器端返回json数据的model类
 */
public class HttpResult<T> implements Serializable {
    private int responseSts;
    private String message;
    private T excuteResult;



    @Override
    public String toString() {
        return "HttpResult{" +
                ", responseSts=" + responseSts +
                ", message='" + message +
                ", excuteResult =" + excuteResult + "}";
    }

    public int getResponseSts() {
        return responseSts;
    }

    public void setResponseSts(int responseSts) {
        this.responseSts = responseSts;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Under Gson's field-name mapping, the payload's JSON key is excuteResult, not data.
     */
    public T getData() {
        return excuteResult;
    }

    public void setData(T data) {
        this.excuteResult = data;
    }

    /**
     * True only for status 0. Since the int defaults to 0, a reply with no responseSts key also
     * counts as successful.
     */
    public boolean isSuccessful() {
        return responseSts == 0;
    }

}
