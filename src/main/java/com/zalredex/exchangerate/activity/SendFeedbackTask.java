/*
 * Posts the user's feedback text to a server in the background and reports the outcome on the
 * feedback screen. onPreExecute shows a loading dialog stored on the activity. The worker builds a
 * JSON body with the text, device model and OS release, and posts it with six-second timeouts,
 * through the gateway proxy on WAP networks. onPostExecute closes the dialog and shows a success
 * or failure toast. Success needs a 200 response whose joined body lines equal "1"; each caught
 * exception gives false.
 */
package com.zalredex.exchangerate.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.zalredex.exchangerate.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

class SendFeedbackTask extends AsyncTask {
    final FeedbackActivity activity;

    SendFeedbackTask(FeedbackActivity feedbackactivity) {
        super();
        activity = feedbackactivity;
    }

    /**
     * success becomes true only as the last step of the try, so every catch branch returns false.
     */
    private Boolean postFeedback(Activity feedbackActivity, String content) {
        HttpParams httpParams = new BasicHttpParams();
        // 6000 ms each for connecting and for waiting on data, so a stalled server fails the post
        // after about six seconds.
        HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
        HttpConnectionParams.setSoTimeout(httpParams, 6000);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        applyProxy(feedbackActivity, httpClient);
        HttpPost httpPost = new HttpPost("http://feedback.example/index.php/index/index");
        boolean success = false;
        try {
            JSONObject feedback = new JSONObject();
            // The id is a fixed string in every post. The body has the shape {"datas":{id, intro,
            // model, system}}.
            feedback.put("id", "9");
            feedback.put("intro", content);
            feedback.put("model", Build.MODEL);
            feedback.put("system", Build.VERSION.RELEASE);
            JSONObject body = new JSONObject();
            body.put("datas", feedback);
            // Encoded as UTF-8 so non-ASCII feedback text keeps its characters.
            httpPost.setEntity(new StringEntity(body.toString(), "UTF-8"));
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder answer = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));
                // Lines are joined without separators, so a body of "1" followed by a newline
                // still counts as success.
                for (String line = reader.readLine(); line != null; line = reader
                        .readLine()) {
                    answer.append(line);
                }
                reader.close();
                // The server answers "1" on success
                if ("1".equals(answer.toString())) {
                    success = true;
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return Boolean.valueOf(success);
        } catch (IOException e) {
            e.printStackTrace();
            return Boolean.valueOf(success);
        } catch (JSONException e) {
            e.printStackTrace();
            return Boolean.valueOf(success);
        } catch (Exception e) {
            return Boolean.valueOf(success);
        } finally {
            // Closes the connection on every path, also when reading the answer fails.
            httpClient.getConnectionManager().shutdown();
        }
        return Boolean.valueOf(success);
    }

    /**
     * Only params[0] is sent; FeedbackClickListener passes exactly one string.
     */
    protected Boolean postFeedbackInBackground(String... params) {
        return postFeedback(activity, params[0]);
    }

    // On WAP connections, requests go through the carrier's gateway proxy
    public void applyProxy(Context context, HttpClient httpClient) {
        // The proxy, on port 80, is set only when the active network reports WAP in its extra
        // info.
        if ((isWapNetwork(context)) && ("10.0.0.172" != null)
                && (!"10.0.0.172".trim().isEmpty())) {
            HttpHost proxy = new HttpHost("10.0.0.172", 80);
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }

    protected void onFeedbackResult(Boolean success) {
        super.onPostExecute(success);
        // When the destroyed flag is set, neither the dialog nor a toast is touched.
        if (!activity.destroyed) {
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
            if (success.booleanValue()) {
                Toast.makeText(activity, activity.getString(R.string.feedback_success),
                        Toast.LENGTH_SHORT).show();
                // The screen closes only on success, so after a failure the typed text stays for
                // another try.
                activity.finish();
            } else {
                Toast.makeText(activity, activity.getString(R.string.feedback_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public boolean isWapNetwork(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one not available, leaves extraInfo null and so counts as not WAP.
        boolean unavailable = (networkInfo == null) || (!networkInfo.isAvailable());
        String extraInfo = null;
        if (!unavailable) {
            extraInfo = networkInfo.getExtraInfo();
        }
        if (extraInfo == null) {
            return false;
        }
        // Case-insensitive substring match; for example, extra info "Net.WAP" lowercases to
        // "net.wap" and gives true.
        return extraInfo.toLowerCase(Locale.ENGLISH).contains("wap");
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // This cast works because FeedbackClickListener passes a real String[] to execute.
        return postFeedbackInBackground((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onFeedbackResult((Boolean) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Stored before the worker starts, so onFeedbackResult can dismiss it.
        activity.dialog = activity.buildLoadingDialog().show();
    }
}
