package com.tencent.android.tpush;

/**
 * Stand-in for the push service's operation callback (push service: plain stand-in).
 */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
