/*
 * Runs one HTTP GET or POST with Apache HttpClient and reports the result to an Android Handler. A
 * subclass calls init to set URL, method, parameter map, Handler and optional parser; run then
 * calls perform, which turns the map into a query string or form entity via parserMap, calls
 * executeTask up to three times, and hands the last response to upNotify. rawReq, rawEntity,
 * rawRes and httpResponseCode are instance state shared between these steps, so one instance
 * serves one request at a time.
 */
package com.cyrorel.custom.library.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络操作抽象类
 * 可以回调callback I/O onHandler
 */
public abstract class HttpRunnable implements Runnable{
    /**
     * Message.what used when perform catches an exception; obj then holds the exception message.
     */
    public static final int HTTP_ERROR=0XFFFF;
    public static final int HTTP_GET = 0x1;
    public static final int HTTP_POST = 0x2;

    /**
     * Connect timeout and socket read timeout, in milliseconds, applied in executeTask.
     */
    protected static final int HTTP_TIME_OUT = 5000;
    protected static final int HTTP_SO_TIME_OUT = 10000;
    /**
     * Keys that a ParserRawresCallback's map must use: OBJECT_KEY for the object sent as msg.obj,
     * CMD_KEY for an Integer sent as msg.what.
     */
    public static String OBJECT_KEY = "obj";
    public static String CMD_KEY = "cmd";
    protected int HTTP_Method ;
    protected String TagReq="HttpRequest -->";
    protected String TagRes="HttpResponse <--";

    protected Handler mHandler;
    protected String hostUrl;
    protected Map<String, String> mMap;

    /**
     * Form body built by parserMap for POST; a POST is not sent while it is null.
     */
    protected HttpEntity rawEntity;
    /**
     * Query string such as "?a=1&b=2" built by parserMap for GET and appended to hostUrl.
     */
    private String rawReq;
    public void setCallback(ParserRawresCallback callback) {
        this.callback = callback;
    }
    protected ParserRawresCallback callback;
    protected String rawRes;
    protected int httpResponseCode;
    /**
     * Turns the raw response text into a map that upNotify reads with OBJECT_KEY and CMD_KEY.
     */
    public interface ParserRawresCallback {
        HashMap<String, Object> parserRawres(String rawres);
    }
    /**
     * Message.what for the result; stays 0 unless a callback supplies CMD_KEY.
     */
    protected int cmd;
    /**
     * Both init variants store the settings that perform reads and must run before run(); this one
     * also sets the parser callback, the other leaves callback untouched.
     */
    protected void init(String uri,int httpMethod,Handler handler,Map<String,String> map,ParserRawresCallback callback){
        this.hostUrl=uri;
        this.HTTP_Method=httpMethod;
        this.mMap=map;
        this. mHandler=handler;
        setCallback(callback);
    }

    protected void init(String uri,int httpMethod,Handler handler,Map<String,String> map){
        this.hostUrl=uri;
        this.HTTP_Method=httpMethod;
        this.mMap=map;
        this. mHandler=handler;
    }
    /**
     * Builds a new client per call with HTTP/1.1, UTF-8 and the timeouts above, sends the request
     * and stores body and status code; returns true only for status 200. A POST without rawEntity
     * returns false before any network call, so with a null map every retry fails the same way.
     * Network errors propagate to perform.
     */
    protected boolean executeTask() throws ClientProtocolException, IOException{
        HttpParams httpParameters = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
        HttpConnectionParams.setConnectionTimeout(httpParameters, HTTP_TIME_OUT);
        HttpConnectionParams.setSoTimeout(httpParameters, HTTP_SO_TIME_OUT);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpUriRequest httpUriRequest=null;
        switch(HTTP_Method){
            case HTTP_GET:
                if(rawReq!=null){
                    httpUriRequest = new HttpGet(hostUrl+rawReq);
                }else{
                    httpUriRequest = new HttpGet(hostUrl);
                }
                break;
            case HTTP_POST:
                // For POST, rawReq is normally null because parserMap only sets it for GET, so the
                // URL is hostUrl alone.
                if(rawReq!=null){
                    httpUriRequest = new HttpPost(hostUrl+rawReq);
                }else{
                    httpUriRequest = new HttpPost(hostUrl);
                }
                if(rawEntity!=null){
                    ((HttpPost)httpUriRequest).setEntity(rawEntity);
                }else{
                    Log.i(TagReq, "Reuqest rawReq_:rawEntity is null:"+hostUrl+rawReq+"\n");
                    return false;
                }
                break;
        }
        if(rawReq!=null){

            Log.i(TagReq, "Reuqest rawReq_:"+hostUrl+rawReq+"\n");
        }else{
            Log.i(TagReq, "Reuqest rawReq_:"+hostUrl+"\n");
        }
        HttpResponse httpResponse = httpClient.execute(httpUriRequest);
        if (httpResponse!=null) {
            // The body is read before the status is checked, so rawRes holds the server text even
            // for non-200 responses and upNotify still forwards it.
            rawRes=EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            httpResponseCode = httpResponse.getStatusLine().getStatusCode();
            Log.i(TagRes, "httpResponseCode:"+ httpResponseCode);
            Log.i(TagRes, "rawRsp_:"+rawRes);
            return isHttpSuccess();
        }else{
            Log.i(TagRes, "Reuqest faild!");
            return false;
        }
    }

    public boolean isHttpSuccess(){
        if (httpResponseCode == HttpURLConnection.HTTP_OK) {
            return true;
        }else{
            return false;
        }
    }
    /**
     * With these values a failing request is tried at most three times, 500 ms apart.
     */
    private int retryCount = 2;
    private long retryWaitTime = 500L;

    /**
     * Retry trace: attempt 1 fails, countTry becomes 1, sleep; attempt 2 fails, countTry becomes
     * 2, sleep; attempt 3 fails and 2 >= retryCount breaks. upNotify runs whether or not any
     * attempt succeeded, so receivers must check msg.arg1. An exception from any attempt skips the
     * remaining retries and upNotify, and sends HTTP_ERROR instead.
     */
    private void perform() {

        try {
            parserMap();
            int countTry = 0;
            while (!executeTask()) {
                if (countTry >= retryCount) {
                    break;
                }
                countTry++;
                Thread.sleep(retryWaitTime);
                if (isHttpSuccess()) {
                    break;
                }
            }
            upNotify();
        } catch (Exception e) {
            e.printStackTrace();
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = HTTP_ERROR;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Sends one message only when a Handler is set: what is cmd, arg1 the HTTP status, and obj the
     * callback's OBJECT_KEY value or, if that is absent or no callback is set, the raw response
     * string.
     */
    private void upNotify(){
        if (mHandler != null) {
            Object biz = null;
            if (callback != null) {
                HashMap<String, Object> map =  callback.parserRawres(rawRes);
                biz = map.get(OBJECT_KEY);
                cmd = (Integer) map.get(CMD_KEY);
                Log.i(TagRes, "cmd:"+cmd);
            }

            Message msg = mHandler.obtainMessage();
            msg.what = cmd;
            msg.arg1=httpResponseCode;
            if (biz == null) {
                msg.obj = rawRes;
            } else {
                msg.obj = biz;
            }
            mHandler.sendMessage(msg);

        }
    }

    @Override
    public void run() {
        perform();

    }
    /**
     * Converts mMap into the form the method needs; a null map leaves rawReq and rawEntity unset,
     * so GET goes to hostUrl alone and POST is not sent.
     */
    protected void parserMap(){
        if(mMap==null){
            Log.i(TagReq, "RawRquest Map is null!Please check it!");
        }else{
            Set<Entry<String, String>> entrys = mMap.entrySet();
            switch(HTTP_Method){
                case HTTP_GET:
                    // Example in the map's iteration order: {a="1 2", b="x"} gives "?a=1%202&b=x"
                    // once the trailing '&' is deleted; an empty map deletes the '?' and leaves an
                    // empty string.
                    StringBuilder sb=new StringBuilder("?");
                    for (Entry<String, String> entry : entrys) {
                        sb.append(Uri.encode(entry.getKey())+"="+Uri.encode(entry.getValue())+"&");
                    }
                    sb.deleteCharAt(sb.length()-1);
                    rawReq=sb.toString();
                    break;
                case HTTP_POST:
                    // Pairs are added unencoded here; UrlEncodedFormEntity encodes them into a
                    // UTF-8 form body.
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    Iterator<Entry<String, String>> iterator = entrys.iterator();
                    Entry<String, String> next = null;
                    while(iterator.hasNext()){
                        next=iterator.next();
                        nameValuePairs.add(new BasicNameValuePair(next.getKey(), next.getValue()));
                    }
                    try {
                        rawEntity = new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
            }
        }
    }
}
