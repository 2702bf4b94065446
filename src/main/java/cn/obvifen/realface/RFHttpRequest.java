/*
 * Static helpers for sending HTTP requests and handling gzip data. doRequest posts a form-encoded
 * map with optional retries and either throws or returns null on failure. baseHttpRequest, behind
 * sendGet and sendPost, sends a raw string and reports failures only through the log and its
 * returned text. compress and unzip convert between plain and gzip bytes in memory, and
 * convertInputStreamToByteArray reads a whole stream into a String. No state is shared apart from
 * the log tag.
 */
package cn.obvifen.realface;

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
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class RFHttpRequest {

    private static String TAG = RFHttpRequest.class.getName();

    /**
     * Makes a single attempt by delegating with TryNum 1, so a failure is logged and null is
     * returned rather than thrown, as traced in the loop below.
     */
    public static String doRequest(String getUrl, Map<String, String> params) throws Exception{
        return doRequest(getUrl,params,1);
    }


    /**
     *
     * @param getUrl 请求地址
     * @param params 请求参数
     * @param TryNum 重复请求次数
     * @return
     * @throws Exception
     */
    public static String doRequest(String getUrl, Map<String, String> params, int TryNum) throws Exception{
        URL url;
        HttpURLConnection httpConn = null;
        // times counts the attempts left. Each pass decrements it before trying, so a success
        // returns at once and a failure loops while times stays above zero.
        int times = TryNum;
        String ret = null;
        do{
            times--;
            try {
                url = new URL(getUrl);
                httpConn = (HttpURLConnection) url.openConnection();
                // Each attempt opens a fresh connection with 30-second connect and read timeouts.
                httpConn.setConnectTimeout(30000);
                //读取超时 单位毫秒
                httpConn.setReadTimeout(30000);
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                StringBuffer buffer = new StringBuffer();
                Iterator<?> iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    @SuppressWarnings("unchecked")
                    Map.Entry<String, String> element = (Map.Entry<String, String>) iter.next();
                    // Entries with a null key or value are skipped with a log and are not sent as
                    // empty fields.
                    if(element.getKey() != null && element.getValue() != null) {
                        buffer.append(URLEncoder.encode(element.getKey().toString(), "UTF-8")).append("=");
                        buffer.append(URLEncoder.encode(element.getValue().toString(), "UTF-8")).append("&");
                    }
                    else
                        Log.e("HttpReq", "contains null key-value ");
                }
                // Strips the trailing "&". A map {a=1, b=x y} gives "a=1&b=x+y" in the map's
                // iteration order, and an empty map sends an empty body.
                if (buffer.length() > 0)
                    buffer = buffer.deleteCharAt(buffer.length() - 1);
                Log.e(TAG, "request body length: " + buffer.length());
                // After URLEncoder the text is pure ASCII, so the default charset used by
                // getBytes() leaves the bytes unchanged.
                byte[] body = buffer.toString().getBytes();

                OutputStream os = httpConn.getOutputStream();

                os.write(body);
                os.flush();
                os.close();
                //发送请求
                int statusCode = httpConn.getResponseCode();
                Log.e(TAG, "statusCode: " + statusCode);
                // Any status other than 200, including other 2xx codes, is thrown here and handled
                // by the catch below like a network error, so it counts as a failed attempt.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    String errmsg = "Error occur when try to visit the url:" + url.getPath()
                            + " using HttpURLConnection";
                    throw new Exception(errmsg);
                }
                InputStream is = httpConn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                String line;
                StringBuffer reBuf = new StringBuffer();
                // readLine drops line breaks, so a multi-line response comes back joined into one
                // line.
                while ((line = reader.readLine()) != null) {
                    reBuf.append(line);
                }
                ret = reBuf.toString();
                reader.close();
                is.close();
                Log.i("Static HttpConnect Error", "TryNume:" + (TryNum - times) + ";" + "Success");
                return ret;
            } catch (Exception ex) {
                // times is negative only when TryNum is zero or less, and only then does the
                // method throw. With TryNum 1, times is 0 after the first failure, the error is
                // just logged, the loop ends and null is returned. With TryNum 3 there are three
                // attempts, and null is returned if all of them fail.
                if (times < 0) {
                    throw new Exception("Error occur execute HttpRemoteProxy.performImpl(), the caused by " + ex);
                } else {
                    Log.e("Static HttpConnect Error", "TryNume:" + (TryNum - times) + ";" + "Error occur execute "
                            + "HttpRemoteProxy.performImpl(), the caused by " + ex);
                }
            } finally {
                // This runs after the return as well, so the connection is released on success and
                // on every failure.
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
        }while(times > 0);
        return ret;
    }

    /**
     * Reads the stream to its end in 4 KB chunks and decodes it with the platform default charset.
     * It returns null for a null stream or if reading fails, and leaves closing the stream to the
     * caller.
     */
    public String convertInputStreamToByteArray(InputStream inStream) {
        ByteArrayOutputStream buffer = null;
        String strResult = null;
        if (inStream != null) {
            try {
                buffer = new ByteArrayOutputStream();

                int nRead = 0;
                byte[] data = new byte[4096];

                while ((nRead = inStream.read(data)) != -1) {
                    buffer.write(data, 0, nRead);
                }

                strResult = new String(buffer.toByteArray());

            } catch (Exception e) {
            }
        }
        return strResult;
    }
    /**
     * Gzips a whole byte array in memory and returns the compressed bytes. An empty input still
     * yields a gzip header and trailer.
     */
    public static byte[] compress(byte[] data) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 压缩
        compress(bais, baos);

        byte[] output = baos.toByteArray();

        baos.flush();
        baos.close();

        bais.close();

        return output;
    }
    public static void compress(InputStream is, OutputStream os) throws Exception {

        GZIPOutputStream gos = new GZIPOutputStream(os);

        int count;
        byte data[] = new byte[1024];

        while ((count = is.read(data, 0, data.length)) != -1) {
            gos.write(data, 0, count);
        }

        // finish writes the gzip trailer. close then also closes os, so the caller's stream cannot
        // be written to afterwards.
        gos.finish();

        gos.close();
    }
    /**
     * Gunzips a stream fully into memory. It returns null for a null stream, for data that is not
     * valid gzip, or when reading fails.
     */
    public static byte[] unzip(InputStream in) {
        byte[] bs = null;
        if (in != null) {
            try {
                GZIPInputStream gin = new GZIPInputStream(in);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = gin.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                Log.d(TAG, "Unzip -> done");
                gin.close();
                out.close();
                bs = out.toByteArray();
            } catch (IOException e) {

            }
        }
        return bs;
    }
    /**
     * Sends params as the raw body, or as the query string of a GET, and never throws. On an
     * error it returns whatever was read so far, which is "" if nothing arrived. Only the connect
     * timeout is set, so reads can block indefinitely.
     */
    public static String baseHttpRequest(String url, String params, String method, int timeout) {
        String returnLine = "";
        HttpURLConnection connection = null;
        DataOutputStream out = null;
        BufferedReader in = null;
        try {
            boolean isGet = "GET".equals(method);
            URL my_url = new URL(isGet && params.length() > 0 ? url + (url.contains("?") ? "&" : "?") + params : url);
            Log.d(TAG, String.format("Send to %s String:\n%s", url, params));
            // A null params fails here or at params.length above and lands in the catch, so the
            // method returns "".
            byte[] content = params.getBytes("utf-8");
            connection = (HttpURLConnection) my_url.openConnection();
            connection.setDoOutput(!isGet);// 设置是否向HttpURLConnection输出
            connection.setDoInput(true);// 设置是否从httpUrlConnection读入，默认情况下是true;
            connection.setConnectTimeout(timeout);
            connection.setRequestMethod(method); // 设置请求方式
            connection.setUseCaches(false);// post请求缓存设为false
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Connection", "keep-alive");
            // Content-Length is declared only when a body is sent. GET sends none because doOutput
            // is false.
            if (!isGet)
                connection.setRequestProperty("Content-Length", String.valueOf(content.length));
            connection.connect();
            if (!isGet) {
                out = new DataOutputStream(connection.getOutputStream());
                out.write(content, 0, content.length);
                out.flush();
            }

            in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are joined without separators. If reading fails midway, the partial text
                // collected so far is what gets returned.
                returnLine += line;
            }

            Log.i(TAG, String.format("method %s send to %s String:\n%s got return String : \n %s", method, url,
                    params, returnLine));

        } catch (Exception ex) {
            Log.e(TAG,
                    String.format("method %s send to %s String:\n%s \n got Exception : \n %s", method, url, params,
                            ex.getMessage()));
            ex.printStackTrace();

        } finally {
            try {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
                if (connection != null)
                    connection.disconnect();
            } catch (IOException ex) {
                Log.e(TAG, String.format("close io casue Exception : \n%s", ex.getMessage()));
                ex.printStackTrace();
            }
        }
        return returnLine;
    }
    /**
     * sendGet and sendPost only fix the method, so both keep baseHttpRequest's behaviour of
     * returning text instead of throwing.
     */
    public static String sendGet(String url, String params, int timeout) {

        return baseHttpRequest(url, params, "GET", timeout);
    }
    public static String sendPost(String url, String params, int timeout) {


        return baseHttpRequest(url, params, "POST", timeout);
    }
}
