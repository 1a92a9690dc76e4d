// Stand-in for ShareSDK (not available here): told when a platform action (here: fetching the signed-in user) is done.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);
}
