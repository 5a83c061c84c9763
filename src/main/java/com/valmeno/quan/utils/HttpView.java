package com.valmeno.quan.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valmeno.quan.R;
import com.valmeno.quan.view.LocalStorage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 * One GET request to the loan server, run on its own thread and answered through the caller's
 * Handler. The address is the string resource api_url followed by url (which ends with "?"), the
 * url-encoded params joined with "&", and token=phone_token when logged in.
 * The server answers {"code":0,"msg":"...","data":{...}}. Messages sent to the handler:
 * what (the caller's code) with obj = the data object as JSON text ("{}" when there is none) when
 * code is 0; 888 with obj = msg when the server refuses; 404 when no answer can be had or read.
 */
public class HttpView {

    /**
     * Connecting gives up after 10 s and each read after 15 s. A timeout is an IOException and
     * ends as a 404 message.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;

    private Context context;
    private Handler handler;
    private String url;
    private List<NameValuePair> params;
    /**
     * Must differ from 888 and 404, or a success would be taken for a refusal or a failure.
     */
    private int what;

    public HttpView(Context context, Handler handler, String url, List<NameValuePair> params, int what) {
        this.context = context;
        // The handler's Looper decides which thread handles the reply.
        this.handler = handler;
        this.url = url;
        this.params = params;
        this.what = what;
    }

    /**
     * Starts the request and returns at once; the answer arrives later as a message.
     */
    public void getHttp() {
        if (context == null) {
            // A fragment that is no longer attached has no context, so no address can be read.
            handler.sendEmptyMessage(404);
            return;
        }
        // Read on the caller's thread: the address and the token are those of the moment of the
        // call.
        final String address;
        try {
            address = context.getString(R.string.api_url) + url + buildQuery();
        } catch (UnsupportedEncodingException e) {
            handler.sendEmptyMessage(404);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(address);
            }
        }).start();
    }

    /**
     * The params, then the token, url-encoded as UTF-8 and joined with "&". A null value is sent
     * empty.
     */
    private String buildQuery() throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                // Pairs go out in list order.
                appendPair(query, pair.getName(), pair.getValue());
            }
        }
        Object token = LocalStorage.get("phone_token");
        // Sent only when a token is stored and is not empty.
        if (token != null && !"".equals(token)) {
            appendPair(query, "token", String.valueOf(token));
        }
        return query.toString();
    }

    private static void appendPair(StringBuilder query, String name, String value)
            throws UnsupportedEncodingException {
        if (query.length() > 0) {
            query.append('&');
        }
        // Form encoding: for example, "a b&c" becomes "a+b%26c", so a value cannot break the
        // query.
        query.append(URLEncoder.encode(name, "UTF-8"));
        query.append('=');
        query.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }

    /**
     * Runs on the worker thread: sends the request, reads the envelope and tells the handler.
     */
    private void request(String address) {
        HttpURLConnection connection = null;
        String body;
        try {
            // A malformed address throws MalformedURLException, an IOException, and ends as a 404
            // message.
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);
            // An error status is read too: its body counts only if it is the server's envelope.
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                handler.sendEmptyMessage(404);
                return;
            }
            body = readAll(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(404);
            return;
        } finally {
            // The body has been read fully before the connection closes.
            if (connection != null) {
                connection.disconnect();
            }
        }

        Message message = Message.obtain();
        try {
            JSONObject envelope = new JSONObject(body);
            // getInt throws when code is missing or not a number, which ends as a 404 message.
            int code = envelope.getInt("code");
            if (code == 0) {
                Object data = envelope.opt("data");
                message.what = what;
                // Any other data, such as an array, goes as its JSON text.
                message.obj = (data == null || data == JSONObject.NULL) ? "{}" : data.toString();
            } else {
                message.what = 888;
                message.obj = envelope.optString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // obj stays null for 404.
            message.what = 404;
        }
        // Sent from the worker thread; the handler runs it on its own Looper.
        handler.sendMessage(message);
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
