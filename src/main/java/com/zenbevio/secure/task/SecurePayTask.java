package com.zenbevio.secure.task;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * A call on the secure-pay server: send posts the values, form-encoded under the task's names, to
 * serverUrl + path on a worker thread, and the reply is answered on the main thread. A reply with
 * ret_code "0000" goes to onSuccess; any other reply, or none, to onFailure.
 */
public abstract class SecurePayTask
{
    /**
     * The secure-pay server's address (the setting): the system property "securepay.url" when
     * given, else the server stand-in's default port on this machine.
     */
    public static String serverUrl = System.getProperty("securepay.url", "http://127.0.0.1:18081/");

    /**
     * Shown both when there is no reply and when a refusal has no ret_msg.
     */
    static final String NETWORK_ERROR = "网络连接失败，请稍后重试";

    protected final BaseActivity activity;

    private final String path;

    private final String loadingText;

    private final String[] names;


    /**
     * Package-private, so only tasks in this package extend it. names fixes the order of the
     * form's fields.
     */
    SecurePayTask(BaseActivity activity, String path, String loadingText, String... names)
    {
        this.activity = activity;
        this.path = path;
        this.loadingText = loadingText;
        this.names = names;
    }


    public abstract void onSuccess(JSONObject response);


    /** A refusal (response is then the reply) or no answer (response null); shows ret_msg. */
    public void onFailure(JSONObject response, String retCode, String retMsg)
    {
        CommonUtils.showToast(activity, retMsg, Toast.LENGTH_SHORT);
    }


    /** values in the order of the task's names. */
    @SuppressWarnings("deprecation")
    public void send(String[] values)
    {
        StringBuilder body = new StringBuilder();
        try
        {
            // values needs at least names.length entries, and extra ones are ignored. A null value
            // is sent empty: {"6222", null} gives "no_agree=6222&card_type=".
            for (int i = 0; i < names.length; i++)
                body.append(i == 0 ? "" : "&").append(names[i]).append('=').append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            // UTF-8 is always supported, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }

        // The dialog is shown here and dismissed on the main thread, so send must be called on the
        // main thread.
        final ProgressDialog loading = loadingText == null ? null : ProgressDialog.show(activity, null, loadingText);
        final String form = body.toString();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The network call runs off the main thread, where Android would throw
                // NetworkOnMainThreadException.
                final JSONObject reply = post(form);
                main.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Dismissed before the callback, so a dialog the callback opens is not
                        // hidden behind it.
                        if (loading != null)
                            loading.dismiss();
                        answer(reply);
                    }
                });
            }
        }, "securepay-" + path).start();
    }


    private void answer(JSONObject reply)
    {
        // retCode "-1" marks the case of no readable reply, as distinct from a refusal by the
        // server.
        if (reply == null)
            onFailure(null, "-1", NETWORK_ERROR);
        else if ("0000".equals(reply.optString("ret_code")))
            onSuccess(reply);
        else
            onFailure(reply, reply.optString("ret_code"), reply.optString("ret_msg", NETWORK_ERROR));
    }


    /** The reply as JSON, or null when there is no readable answer. */
    private JSONObject post(String form)
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection)new URL(serverUrl + path).openConnection();
            // 10 s to connect and 15 s between reads.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();

            // For status 400 and above the error body is still read, so a refusal carrying
            // ret_code reaches onFailure with its message.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;)
                bytes.write(buffer, 0, n);
            in.close();
            return new JSONObject(bytes.toString("UTF-8"));
        }
        catch (Exception e)
        {
            // Any failure, including a body that is not JSON, becomes the no-answer case.
            return null;
        }
        finally
        {
            // Runs on every path.
            if (connection != null)
                connection.disconnect();
        }
    }
}
