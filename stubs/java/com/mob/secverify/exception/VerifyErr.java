// Stand-in for Mob SecVerify VerifyErr: error codes with their messages.
package com.mob.secverify.exception;

public enum VerifyErr {
    C_NO_SIM(6100001, "未检测到SIM卡或本机号码"),
    C_UNSUPPORTED_OPERATOR(6100002, "当前运营商不支持一键登录"),
    C_CELLULAR_DISABLED(6100003, "请开启移动数据网络");

    private final int code;
    final String message;

    VerifyErr(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
