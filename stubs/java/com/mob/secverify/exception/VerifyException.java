// Stand-in for Mob SecVerify VerifyException: a failed verification with its VerifyErr code.
package com.mob.secverify.exception;

public class VerifyException extends Exception {
    private final int code;

    public VerifyException(VerifyErr err) {
        super(err.message);
        code = err.getCode();
    }

    public int getCode() {
        return code;
    }
}
