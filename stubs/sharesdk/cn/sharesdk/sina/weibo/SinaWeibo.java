// Stand-in for ShareSDK (not available here): the name of the SinaWeibo sign-in platform, for ShareSDK.getPlatform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
