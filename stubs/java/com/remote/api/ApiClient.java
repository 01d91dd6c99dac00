// Replacement of the missing RPC client library: sends requests over HTTP and parses the answers.
package com.remote.api;

import android.content.Context;
import android.os.Bundle;

import com.c.a.a.ApiException;
import com.c.a.a.ApiRequest;
import com.c.a.a.RequestEntity;
import com.c.a.a.ResponseParser;
import com.c.a.a.ResultCallback;
import com.c.a.a.UploadFile;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.raldeza.dubbler.database.CacheStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Wire format: POST {base}/{alias}, where base is the system property "dubbler.api.url"
 * (default http://localhost:8765/api) and alias is the request's @Alias. The body is the request's
 * params, form-urlencoded UTF-8, or multipart/form-data for requests whose entity says so (the
 * file parts named by their UploadFile). @Endpoint requests also carry the fields "t" (ticket) and
 * "secretKey". The answer is HTTP 200 with a JSON object: {"code":N,"data":...} for an error, else
 * the response's keys. Each answered request adds its body bytes sent and received to the app's
 * traffic rows (CacheStore type "newtwork_st", category the alias, keys "up" and "down").
 */
public final class ApiClient {
    public static final int ERROR_BAD_ANSWER = -1;
    public static final int ERROR_NETWORK = -2;

    private static volatile String ticket;
    private static volatile String secretKey;
    private static volatile ResultCallback resultCallback;

    private ApiClient() {
    }

    public static void setResultCallback(Context context, ResultCallback callback) {
        resultCallback = callback;
    }

    /** Keeps the login ticket and secret key for the @Endpoint requests that follow. */
    public static void saveTicket(Context context, String newTicket, String newSecretKey) {
        ticket = newTicket;
        secretKey = newSecretKey;
    }

    public static void setCredentials(Context context, String newTicket, String newSecretKey) {
        saveTicket(context, newTicket, newSecretKey);
    }

    public static <T> T login(Context context, ApiRequest<T> request) throws ApiException {
        return execute(context, request);
    }

    public static <T> T request(Context context, ApiRequest<T> request) throws ApiException {
        return execute(context, request);
    }

    public static <T> T send(Context context, ApiRequest<T> request) throws ApiException {
        return execute(context, request);
    }

    /** Sends the request and returns its parsed response; a failure is also reported to the ResultCallback. */
    public static <T> T execute(Context context, ApiRequest<T> request) throws ApiException {
        String alias = request.getClass().getAnnotation(Alias.class).value();
        String url = System.getProperty("dubbler.api.url", "http://localhost:8765/api") + "/" + alias;
        try {
            return call(url, alias, request);
        } catch (ApiException e) {
            ResultCallback callback = resultCallback;
            if (callback != null && !request.isIgnoreResult()) {
                callback.onResult(e.getCode(), alias, e);
            }
            throw e;
        }
    }

    private static <T> T call(String url, String alias, ApiRequest<T> request) throws ApiException {
        RequestEntity entity = request.getRequestEntity();
        Bundle params = new Bundle(entity.getParams());
        if (request.getClass().isAnnotationPresent(Endpoint.class) && ticket != null) {
            params.putString("t", ticket);
            params.putString("secretKey", secretKey);
        }
        String body;
        int status;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            byte[] sent;
            if (entity.getContentType().startsWith("multipart/") || !entity.getFiles().isEmpty()) {
                String boundary = "----dubbler" + System.nanoTime();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                ByteArrayOutputStream multipart = new ByteArrayOutputStream();
                writeMultipart(multipart, boundary, params, entity);
                sent = multipart.toByteArray();
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                sent = formEncode(params).getBytes("UTF-8");
            }
            OutputStream out = connection.getOutputStream();
            out.write(sent);
            out.close();
            status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] received = in == null ? new byte[0] : readAll(in);
            body = new String(received, "UTF-8");
            connection.disconnect();
            countTraffic(alias, sent.length, received.length);
        } catch (IOException e) {
            throw new ApiException(ERROR_NETWORK, e.toString(), url);
        }
        ResultCallback callback = resultCallback;
        if (callback != null) {
            callback.onResponse(body, status);
        }
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("code")) {
                throw new ApiException(json.optInt("code", ERROR_BAD_ANSWER), json.optString("data", null), url);
            }
            if (status != 200) {
                throw new ApiException(ERROR_BAD_ANSWER, "HTTP " + status, url);
            }
            return ResponseParser.parse(body, responseClass(request));
        } catch (JSONException | RuntimeException e) {
            throw new ApiException(ERROR_BAD_ANSWER, "HTTP " + status + ", bad answer: " + e, url);
        }
    }

    /** Adds the bytes to the alias's running totals of bytes sent ("up") and received ("down"). */
    private static synchronized void countTraffic(String alias, int up, int down) {
        CacheStore store = CacheStore.getInstance();
        String upTotal = store.getCacheValue("newtwork_st", alias, "up");
        String downTotal = store.getCacheValue("newtwork_st", alias, "down");
        store.putCacheValue("newtwork_st", alias, "up", String.valueOf((upTotal == null ? 0 : Integer.parseInt(upTotal)) + up));
        store.putCacheValue("newtwork_st", alias, "down",
                String.valueOf((downTotal == null ? 0 : Integer.parseInt(downTotal)) + down));
    }

    /** The T of the request class's "extends ApiRequest<T>" (or RequestBase<T>). */
    @SuppressWarnings("unchecked")
    private static <T> Class<T> responseClass(ApiRequest<T> request) {
        for (Class<?> c = request.getClass(); c != ApiRequest.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<T>) argument;
                }
            }
        }
        throw new IllegalStateException("no response type on " + request.getClass().getName());
    }

    private static String formEncode(Bundle params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (String key : params.keySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value(params, key), "UTF-8"));
        }
        return form.toString();
    }

    private static void writeMultipart(OutputStream out, String boundary, Bundle params, RequestEntity entity)
            throws IOException {
        for (String key : params.keySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key
                    + "\"\r\n\r\n").getBytes("UTF-8"));
            out.write(value(params, key).getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (UploadFile file : entity.getFiles()) {
            String type = file.mimeType + (file.charset == null ? "" : "; charset=" + file.charset);
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.partName
                    + "\"; filename=\"" + file.fileName + "\"\r\nContent-Type: " + type + "\r\n\r\n")
                    .getBytes("UTF-8"));
            InputStream in = new FileInputStream(file.file);
            try {
                out.write(readAll(in));
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    @SuppressWarnings("deprecation")
    private static String value(Bundle params, String key) {
        Object value = params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
