/*
 * Wraps a payload together with a Status and, on failure, a code and message. The private
 * constructor means instances come only from the factories. This file defines factories only for
 * success and error.
 */
package com.example.makeupproject.utils.easeim.common.net;

import com.example.makeupproject.utils.easeim.common.enums.Status;

/**
 * LiveData中传递的数据及其状态
 */
public class Resource<T> {
    public Status status;
    public T data;
    public int errorCode;
    private String message;

    private Resource(Status status, T data, int errorCode, String message) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        // A success carries error code 0 and a null message.
        return new Resource<>(Status.SUCCESS, data, 0, null);
    }

    public static <T> Resource<T> error(int code, String message) {
        // An error carries no data, so data is null.
        return new Resource<>(Status.ERROR, null, code, message);
    }

    public String getMessage() {
        return message;
    }
}
