package com.jalvefen.listener;

public interface OnFileUploadListener
{
	public void CallUpload(String response, boolean success);
}
