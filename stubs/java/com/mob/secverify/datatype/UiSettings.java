// Stand-in for Mob SecVerify UiSettings: portrait login-page look; there is no page to style here.
package com.mob.secverify.datatype;

public class UiSettings {
}
