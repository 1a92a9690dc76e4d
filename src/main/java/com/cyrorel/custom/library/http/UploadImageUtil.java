/*
 * Posts one file plus a user id to a URL as a multipart/form-data request over HttpURLConnection
 * and returns the file id from the JSON reply. The body has two parts, the text field userId and
 * the file field with its bytes, closed by the final boundary. Any failure, or a status other than
 * 1, yields an empty string.
 */
package com.cyrorel.custom.library.http;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UploadImageUtil {
	public String postFileHu(Context context,String userId,String httpUrl, String uploadFilePath) {
		String imageId = "";
		try {
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "---------------------------7d92221b604bc";

			URL url = new URL(httpUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			con.connect();
			DataOutputStream os = new DataOutputStream(con.getOutputStream());
			// Each part starts with "--" plus the boundary; its header lines end with a blank line
			// before the value.
			os.writeBytes(twoHyphens + boundary + end);
			os.writeBytes("Content-Disposition: form-data; name=\"userId\""
					+ end);
			os.writeBytes(end);

			// 在表单中写入用户ID
			os.writeBytes(userId);
			os.writeBytes(end);

			// 在表单中写入文件名信息
			os.writeBytes(twoHyphens + boundary + end);
			File uploadFile = new File(uploadFilePath);
			os.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\""
					+ uploadFile.getName() + "\"" + end);
			os.writeBytes("Content-Type: application/octet-stream" + end);
			os.writeBytes(end);

			// 读取上传文件
			FileInputStream fStream = new FileInputStream(uploadFilePath);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			int downLoadSize = 0;
			// Copies the file in 1024-byte chunks so it never has to fit in memory at once.
			while ((length = fStream.read(buffer)) != -1) {
				downLoadSize += length;
				os.write(buffer, 0, length);
			}
			os.writeBytes(end);
			// The closing boundary has "--" on both sides, which ends the multipart body.
			os.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fStream.close();

			// 写入完成
			os.flush();
			os.close();

			// 读取服务器返回数据
			InputStreamReader is = new InputStreamReader(
					con.getInputStream(), "iso8859-1");
			BufferedReader br = new BufferedReader(is);
			String ch;
			StringBuffer b = new StringBuffer();
			while ((ch = br.readLine()) != null) {
				b.append(ch);
			}
			br.close(); 
			// ISO-8859-1 maps each byte to one char, so re-encoding recovers the original bytes,
			// which are then decoded as UTF-8; readLine has already dropped the line breaks.
			String strrec = new String(b.toString().getBytes("iso8859-1"),
					"utf-8");
			JSONObject obj = new JSONObject(strrec);
			int state = obj.getInt("status");
			// Only status 1 yields an id; reading a missing JSON key throws, which the catch turns
			// into an empty string.
			if(state==1){
				 imageId=obj.getString("fileId");

				 Log.i("info", imageId);
			}

		} catch (Exception e) {
			imageId="";
			e.printStackTrace();
		}
		return imageId;
	}
}
