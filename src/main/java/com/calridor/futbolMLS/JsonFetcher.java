package com.calridor.futbolMLS;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class JsonFetcher {
    URL url;
    String urlString;
    Context context;

    /**
     * On a malformed URL the exception is swallowed before any field is set, so url, urlString and
     * context all stay null.
     */
    JsonFetcher(String urlString, Context context)  {
        try {
            this.url = new URL(urlString);
            this.urlString = urlString;
            this.context = context;
        }
        catch (Exception ignored) {}
    }

    /**
     * Blocks for up to 30 seconds and returns null on any failure, interruption or timeout. Do not
     * call it on the main thread, because Volley delivers results there. Each call creates a new
     * request queue and stops it before returning. An interruption stays set on the calling thread.
     */
    public JSONObject fetchJson() {
        RequestQueue requestQueue = null;
        try {
            requestQueue = Volley.newRequestQueue(context);
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            // Because the body is not null, this Volley constructor sends a POST with an empty
            // JSON object.
            Request<JSONObject> request = new JsonObjectRequest(this.urlString, new JSONObject(), future, future);

            request.setShouldCache(false);
            requestQueue.add(request);

            return future.get(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            e.toString();
            return null;
        } catch (TimeoutException e) {
            e.toString();
            return null;
        }
        catch (Exception e) {
            e.toString();
            return null;
        }
        finally {
            if (requestQueue != null)
                requestQueue.stop();
        }
    }
}
