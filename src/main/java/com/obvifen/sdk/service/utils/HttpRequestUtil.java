/*
 * Sends HTTP requests with HttpURLConnection and gzip-compresses or expands byte data in memory.
 * The three request paths share no state beyond the log tag. doRequest form-encodes a map and
 * POSTs it a fixed number of times, throwing once attempts run out. baseHttpRequest, behind
 * sendGet and sendPost, sends a prepared string, catches every exception and returns an empty or
 * partial string. httpPostWithRetry POSTs a string and retries only after socket timeouts, and
 * each request path joins the UTF-8 response lines without line breaks.
 */
package com.obvifen.sdk.service.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class HttpRequestUtil {

	private static String TAG = "com.obvifen.sdk.service.utils.HttpRequestUtil";
	
	/**
	 * Makes a single attempt, so any failure is rethrown wrapped in a new Exception whose message
	 * holds the cause's text, and that includes a non-200 status.
	 */
	public static String doRequest(String url,Map<String,String> params) throws Exception{
		return doRequest(url,params,1);
	}
	
    /**
     * tryNumer is the total number of attempts. After a failure the loop retries while attempts
     * remain, and the failure of the last one throws. With tryNumer 2, attempts run while
     * remaining is 1 and 0, and the failure at 0 throws. A value of 0 or less still makes one
     * attempt.
     */
    public static String doRequest(String url,Map<String,String> params,int tryNumer) throws Exception {
        // Declared outside the loop, so the finally block disconnects the connection opened by the
        // current attempt; each pass opens a new one.
        HttpURLConnection connection = null;
        String result = null;
        int remaining = tryNumer;

        while(true){// 重试次数
            // Decremented before the attempt, so remaining counts the attempts left after this
            // one, and tryNumer - remaining is this attempt's 1-based number in the logs.
            remaining--;
            try{  
                URL requestUrl = new URL(url);  
                connection = (HttpURLConnection)  requestUrl.openConnection();  
                // Connect and read limits are both 30 seconds; an expired one throws into the
                // catch below and counts as a failed attempt.
                connection.setConnectTimeout(30000);// 连接超时30秒
                connection.setReadTimeout(30000);  
                connection.setDoInput(true);// 使用 URL 连接进行输入  
                connection.setDoOutput(true);// 使用 URL 连接进行输出
                connection.setRequestMethod("POST");// 使用 POST 请求
                connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                
                // Builds key=value pairs joined by '&', with each side URL-encoded as UTF-8;
                // entries with a null key or value are logged and skipped. For {a: "x y", b: null}
                // the body is "a=x+y". A null map throws here and counts as a failed attempt.
                StringBuffer sb = new StringBuffer();
                for(Map.Entry<String ,String> param : params.entrySet()){
                    if(param.getKey() == null || param.getValue() == null){
                        Log.e("HttpReq", "contains null key-value ");
                        continue;
                    }
                    sb.append(URLEncoder.encode(param.getKey().toString(),"UTF-8"));
                    sb.append("=");
                    sb.append(URLEncoder.encode(param.getValue().toString(),"UTF-8"));
                    sb.append("&");
                }
                // Drops the trailing '&' left by the loop; an empty map gives an empty body.
                if(sb.length() > 0){
                    sb.deleteCharAt(sb.length()-1);
                }
                Log.e(TAG,sb.toString());
                // URLEncoder output is plain ASCII, so the default charset of getBytes gives the
                // same bytes as UTF-8 here.
                byte[] mydata = sb.toString().getBytes();
                OutputStream  out = connection.getOutputStream();
                out.write(mydata);
                out.flush();
                out.close();

                // Only status 200 counts as success; any other code, even 201 or 204, throws below
                // and is retried like a network error.
                int statusCode = connection.getResponseCode();  
                Log.e(TAG,"statusCode: "+statusCode);
                if (statusCode == HttpURLConnection.HTTP_OK) {  
                    InputStream inStream = connection.getInputStream();                     
                    BufferedReader in = new BufferedReader(new InputStreamReader(inStream,"utf-8"));   
                    StringBuffer buffer = new StringBuffer();   
                    String line = "";   
                    // readLine strips line terminators, so a multi-line body comes back with its
                    // lines run together.
                    while ((line = in.readLine()) != null){   
                      buffer.append(line);   
                    }   
                    result = buffer.toString();
                    in.close();   
                    inStream.close();
                    Log.i("HttpConnect Error", "TryNume:"+(tryNumer-remaining)+";Success");
                    // Success leaves the loop and returns the body through the final return.
                    break;
                } else {  
                    throw new Exception("Error occur when try to visit the url:"  
                            + requestUrl.getPath() + " using HttpURLConnection");  
                }
            } catch (Exception te) {
                // While attempts remain the failure is only logged and the loop repeats at once,
                // with no delay; at zero the cause's toString is rethrown in a new Exception's
                // message.
                if(remaining > 0){
                    Log.e("HttpConnect Error", "TryNume:"+(tryNumer-remaining)+";Error occur execute HttpRemoteProxy.performImpl(), the caused by " + te);
                }else{
                    throw new Exception("Error occur execute HttpRemoteProxy.performImpl(), the caused by " + te);
                }
            }finally {  
                // Runs on success, on a logged failure and on the final throw alike, so every
                // attempt's connection is released.
                if (connection != null) {  
                    connection.disconnect();  
                }  
            }
            // Only a logged failure with attempts left comes here, so the loop goes on.
            if (remaining <= 0) {
                return result;
            }
        }
        
        return result;

    }
    
    /**
     * Reads the stream to its end and decodes the bytes with the platform default charset. Null
     * input or any read error gives null. The stream is left open for the caller.
     */
    public String convertInputStreamToByteArray(InputStream is) {
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Each chunk is copied with the count that read returns, so a short final read of 100
            // bytes adds only those 100.
            byte[] buffer = new byte[4096];
            int n = 0;
            while ((n = is.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            String result = new String(output.toByteArray());
            return result;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * 压缩byte[]
     */
    public static byte[] compress(byte[] data) throws Exception {
        // Gzips the whole array in memory. The two-stream compress closes out, but a closed
        // ByteArrayOutputStream keeps its bytes, so toByteArray still returns the full result.
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        compress(in, out);
        byte[] output = out.toByteArray();
        out.flush();
        out.close();
        in.close();
        return output;
    }
    /**
     * 压缩inputStream
     */
    public static void compress(InputStream in, OutputStream out) throws Exception {
        // gout wraps out, so closing gout also closes out: the caller gives up out, while in stays
        // open. finish writes the gzip trailer.
        GZIPOutputStream gout = new GZIPOutputStream(out);
        byte[] buffer = new byte[1024];
        int offset = -1;
        // offset holds each read's byte count, and only that many bytes reach the compressor.
        while ((offset = in.read(buffer, 0, buffer.length)) != -1) {
            gout.write(buffer, 0, offset);
        }
        gout.finish();
        gout.close();
    }

    /**
     * Expands a whole gzip stream into memory. Null input gives null, as does an IOException
     * (including input that is not gzip data) after its stack trace is printed. Closing the gzip
     * stream also closes in.
     */
    public static byte[] unzip(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            GZIPInputStream gzipInputStream = new GZIPInputStream(in);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int length = 0;
            byte[] buff = new byte[1024];
            // Stops at the first read returning 0 or less; GZIPInputStream returns -1 at the end
            // of the data.
            while ((length = gzipInputStream.read(buff)) > 0) {
                out.write(buff, 0, length);
            }
            Log.d(TAG, "Unzip -> done");
            gzipInputStream.close();
            out.close();
            // out is already closed, but a ByteArrayOutputStream keeps its bytes after close.
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    

	
	/**
	 * Sends param as a UTF-8 body with the given method; a GET has no body and carries param as
	 * the URL's query. Only the connect timeout is set, so reads can block indefinitely. Errors are
	 * logged and never thrown. The return value is "" on failure, or the partial text read so far.
	 */
	public static String baseHttpRequest(String url, String param,String method,int timeouSetting){
		
		
		String result = "";
		BufferedReader in = null;
		DataOutputStream out = null;
		boolean isGet = "GET".equals(method);
		
		HttpURLConnection conn = null;
		try{
		    
		    // For a GET with a non-empty param, param goes after '?' as it stands, so it must
		    // already be URL-encoded. A null param throws here, is caught below and yields "".
		    URL realUrl = new URL(isGet && param.length() > 0 ? url + "?" + param : url);
		    Log.d(TAG, String.format("Send to %s String:\n%s", url, param));

		    // Encoded before connecting so Content-Length counts UTF-8 bytes, not characters:
		    // "a=é" is 3 characters but 4 bytes.
		    byte[] data = param.getBytes("utf-8");
		    
		    conn = (HttpURLConnection) realUrl.openConnection();
		    
		    // Only GET skips output; every other method is treated like POST and gets the body
		    // with its length.
		    conn.setDoOutput(!isGet);
            conn.setDoInput(true);
            conn.setConnectTimeout(timeouSetting);
            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Connection", "keep-alive");

            if (!isGet) {
                conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            }
            // Headers must all be set before this connect, which comes before the body is written.
            conn.connect();
            if (!isGet) {
                out = new DataOutputStream(conn.getOutputStream());
                out.write(data, 0, data.length);
                out.flush();
            }
            
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
            String line = "";
            while ((line = in.readLine()) != null){
                // Lines are joined without separators, so a response of "a\nb" returns "ab".
                result += line;
            }
            Log.i(TAG, String.format("method %s send to %s String:\n%s got return String : \n %s", method,url, param, result));
		    
		}catch(Exception e){
		    Log.e(TAG, String.format("method %s send to %s String:\n%s \n got Exception : \n %s", method, url, param,e.getMessage()));
		    e.printStackTrace();
		}finally{
		    try{
		        if (out != null) out.close();
		        if (in != null) in.close();
		        if (conn != null) conn.disconnect();
		    }catch (IOException e){
		        Log.e(TAG, String.format("close io casue Exception : \n%s", e.getMessage()));
		        e.printStackTrace();
		    }
		}
		
		
		return result;
	}
	
	/**
	 * The post argument becomes the URL query, not a body.
	 */
	public static String sendGet(String url, String post,int timeouSetting){
	    return baseHttpRequest(url, post, "GET",timeouSetting);
	}
	
	public static String sendPost(String url, String post,int timeouSetting){
        return baseHttpRequest(url, post, "POST",timeouSetting);
    }
	
	
	/**
	 * Returns the body of the first attempt that completes. A SocketTimeoutException is the only
	 * failure that is retried, and any other exception leaves at once. With maxTry 3, timeouts on
	 * attempts 0 and 1 retry and a timeout on attempt 2 is rethrown. A maxTry of 0 or less makes
	 * no attempt and returns "".
	 */
	public String httpPostWithRetry(String geturl,String getparam, int maxTry) throws Exception{  

        String result = "";  
        for(int i=0;i<maxTry;i++){
            // Cleared on each attempt, so text read before a timeout does not carry into the next
            // one.
            result = "";  
            // Stays true unless a timeout before the last attempt sets it false; true means the
            // attempt succeeded and the loop ends.
            boolean retry = true;  
            BufferedReader reader = null;  
            URL url =null;  
            HttpURLConnection connection = null;  
            try{  
            	url = new URL(geturl);
            	Log.i(TAG, String.format("Send to ComServer URL:%s \nString:\n%s", geturl,getparam));
            	byte[] data = getparam.getBytes("utf-8");
            	connection = (HttpURLConnection) url.openConnection();
            	 
                connection.setDoOutput(true);
                connection.setDoInput(true);
                // Only the 10-second connect limit is set here; no read timeout is set.
                connection.setConnectTimeout(10000);
                //连接超时时间为10秒
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                connection.setInstanceFollowRedirects(true);
                connection.setRequestProperty("Connection", "keep-alive");

                connection.setRequestProperty("Content-Length", String.valueOf(data.length));
                connection.connect();
                // 设置请求的一些属性
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                dos.write(data,0,data.length);
                // 发送请求参数
                dos.flush();
                dos.close();
                // 刷新、关闭
                
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf-8"));  
                String line;  

                while((line = reader.readLine()) != null){  
                    result += line;  
                }  
                reader.close();
                Log.i(TAG, "Get Server response: \n" + result);
            } catch (SocketTimeoutException ae) {
            	 // On the last attempt the timeout is logged and rethrown unchanged to the caller.
            	 if (i >= (maxTry - 1)) {
                     Log.e("socketTimeerror", "网络异常, 访问失败" + geturl);
                     throw ae;
                 } else {
                     Log.e("socketTimeerror", "网络超时, 正在重试...");
                     retry = false;
                 }
			} finally {  

                if(connection != null){  
                    connection.disconnect();  
                }  
            }  

            // A timed-out attempt moves on to the next; any attempt reaching past this check
            // succeeded.
            if(!retry){  
                continue;  
            }  
            Log.i(TAG, "访问成功: " + result);
            break;  

        }  

        // Reached after success, or with no attempts when maxTry is 0 or less; both lines log at
        // error level.
        Log.e(TAG, geturl+"?"+getparam);  
        Log.e(TAG, "status:"+result);  
        return result;  
         
    }  
	
}
