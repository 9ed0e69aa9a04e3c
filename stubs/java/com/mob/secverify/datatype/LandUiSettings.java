// Stand-in for Mob SecVerify LandUiSettings: landscape login-page look; there is no page to style here.
package com.mob.secverify.datatype;

public class LandUiSettings {
}
