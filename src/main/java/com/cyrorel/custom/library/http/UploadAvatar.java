/*
 * Uploads an avatar file on a new background thread via UploadImageUtil and reports through the
 * given Handler: what 6401 when no image id came back, or what 6402 with the id as obj.
 */
package com.cyrorel.custom.library.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class UploadAvatar {
	/**
	 * handler must be non-null, since both outcomes message it from the worker thread.
	 */
	public void upload(final Context context,final String userId,final String httpUrl,final String uploadFilePath,final Handler handler){
		   Log.i("UploadAvatar", "ready to upload avatar!");
		   Thread thread=new Thread(){
			@Override
			public void run() {
				 UploadImageUtil postFile=new UploadImageUtil();
				 String imageId=postFile.postFileHu(context,userId,httpUrl,uploadFilePath);
				 Log.i("UploadAvatar", "imageId:"+imageId);
				 if(imageId.equals("")){
					 handler.sendEmptyMessage(6401);
				 }else{
					 Message msg=handler.obtainMessage();
					 msg.what=6402;
					 msg.obj=imageId;
					 Log.e("UploadAvatar", "msg 0x1902 send!");
					 handler.sendMessage(msg);
				 }
			}
		   };
		   thread.start();
		}
}
