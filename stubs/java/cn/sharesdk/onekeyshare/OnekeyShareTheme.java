// Stand-in for ShareSDK OnekeyShare themes.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
