// Stand-in for ShareSDK (not available here): the name of the Wechat sign-in platform, for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
