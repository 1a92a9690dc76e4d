// Stand-in for ShareSDK (not available here): the name of the QQ sign-in platform, for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
