// Stand-in for Mob SecVerify: told when the login page opens (or fails to).
package com.mob.secverify;

public interface PageCallback {

    void pageCallback(int code, String desc);
}
