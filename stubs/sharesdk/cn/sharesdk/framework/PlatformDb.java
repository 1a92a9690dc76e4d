// Stand-in for ShareSDK (not available here): what a platform keeps about its signed-in user.
package cn.sharesdk.framework;

public class PlatformDb {
	String userId;

	public String getUserId() {
		return userId;
	}
}
