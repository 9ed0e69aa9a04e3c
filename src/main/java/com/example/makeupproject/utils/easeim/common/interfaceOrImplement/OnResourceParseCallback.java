/*
 * Receives the outcome of parsing a Resource. Only onSuccess must be implemented; the other hooks
 * default to doing nothing, and hideErrorMsg is a public flag fixed by the constructor.
 */
package com.example.makeupproject.utils.easeim.common.interfaceOrImplement;

/**
 * Resource的解析回调
 */
public abstract class OnResourceParseCallback<T> {
    public boolean hideErrorMsg;

    public OnResourceParseCallback(boolean hideErrorMsg) {
        this.hideErrorMsg = hideErrorMsg;
    }

    public abstract void onSuccess(T data);

    public void onError(int code, String message) {
    }

    public void onLoading(T data) {
    }

    public void hideLoading() {
    }
}
