/*
 * Callback receiving a phone number and a calling flag for uploads.
 */
package com.jalvefen.listener;

public interface OnFileUploadListener
{
	public void CallUpload(String phoneNumber, boolean isCalling);
}
