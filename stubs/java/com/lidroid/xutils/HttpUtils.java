// Stand-in for the xUtils 2 class HttpUtils, written for this project.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests with HttpURLConnection on a small pool of worker threads and hands the outcome
 * to the callback on the main thread. There is no response cache.
 */
public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    private static final int TIMEOUT = 15 * 1000;

    /** Accepted for the callers; responses are not cached. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        return this;
    }

    /** Accepted for the callers; responses are not cached. */
    public HttpUtils configHttpCacheSize(int httpCacheSize) {
        return this;
    }

    /** Sends the request; the body text comes to onSuccess for a 2xx status, else to onFailure. */
    public void send(final HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        post(callBack::onStart);
        EXECUTOR.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = connect(method, url, params, 0);
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    fail(conn, code, callBack);
                    return;
                }
                final ResponseInfo<String> info = new ResponseInfo<String>(
                        readText(conn.getInputStream(), conn.getContentType()), code);
                post(() -> callBack.onSuccess(info));
            } catch (Exception e) {
                fail(e, callBack);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    /**
     * Downloads url into the file target. With autoResume a partly downloaded file is continued
     * (Range request) when the server answers 206, and started over otherwise.
     */
    public void download(final String url, final String target, final RequestParams params,
                         final boolean autoResume, final RequestCallBack<File> callBack) {
        post(callBack::onStart);
        EXECUTOR.execute(() -> {
            final File file = new File(target);
            HttpURLConnection conn = null;
            try {
                long existing = autoResume && file.isFile() ? file.length() : 0;
                conn = connect(HttpMethod.GET, url, params, existing);
                final int code = conn.getResponseCode();
                if (code == 416 && existing > 0) {
                    // The file is already complete.
                    post(() -> callBack.onSuccess(new ResponseInfo<File>(file, code)));
                    return;
                }
                if (code < 200 || code >= 300) {
                    fail(conn, code, callBack);
                    return;
                }
                boolean append = code == 206;
                long done = append ? existing : 0;
                long length = conn.getContentLengthLong();
                final long total = length < 0 ? -1 : length + done;
                long step = total > 0 ? Math.max(total / 100, 8192) : 64 * 1024;
                long reported = done;
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = conn.getInputStream();
                     OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (done - reported >= step) {
                            reported = done;
                            final long current = done;
                            post(() -> callBack.onLoading(total, current, false));
                        }
                    }
                }
                final long current = done;
                post(() -> {
                    callBack.onLoading(total < 0 ? current : total, current, false);
                    callBack.onSuccess(new ResponseInfo<File>(file, code));
                });
            } catch (Exception e) {
                fail(e, callBack);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    /** Percent-encodes (UTF-8) what a request line can't carry raw: spaces and non-ASCII text. */
    private static String encode(String url) {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            if (b <= ' ' || b == 0x7f) {
                out.append('%').append(String.format("%02X", b & 0xff));
            } else {
                out.append((char) b);
            }
        }
        return out.toString();
    }

    private static HttpURLConnection connect(HttpMethod method, String url, RequestParams params,
                                             long rangeStart) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        HttpEntity entity = params == null ? null : params.getBodyEntity();
        String verb = method.name();
        if (entity != null && (method == HttpMethod.GET || method == HttpMethod.DELETE)) {
            // Agreement with the rental service stand-in: HttpURLConnection turns a request whose
            // body it writes into a POST, and the app sends JSON bodies with GET (region, city,
            // name). Such a GET or DELETE goes out as POST with the header
            // "X-HTTP-Method-Override: GET" (or DELETE), and the service treats it as that method.
            conn.setRequestProperty("X-HTTP-Method-Override", verb);
            verb = "POST";
        }
        conn.setRequestMethod(verb);
        if (params != null) {
            for (String[] header : params.getHeaders()) {
                conn.addRequestProperty(header[0], header[1]);
            }
        }
        if (rangeStart > 0) {
            conn.setRequestProperty("Range", "bytes=" + rangeStart + "-");
        }
        if (entity != null) {
            if (conn.getRequestProperty("Content-Type") == null && entity.getContentType() != null) {
                conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            entity.writeTo(body);
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.size());
            try (OutputStream out = conn.getOutputStream()) {
                body.writeTo(out);
            }
        }
        return conn;
    }

    /** Reports a non-2xx response, with its error body as text (null when there is none). */
    private static void fail(HttpURLConnection conn, int code, RequestCallBack<?> callBack) {
        String body = null;
        String msg = "HTTP " + code;
        try {
            InputStream err = conn.getErrorStream();
            body = err == null ? null : readText(err, conn.getContentType());
            if (conn.getResponseMessage() != null) {
                msg = conn.getResponseMessage();
            }
        } catch (IOException e) {
            // the status alone is reported
        }
        final HttpException e = new HttpException(code, msg, body, null);
        post(() -> callBack.onFailure(e, e.getMessage()));
    }

    /** Reports a request that got no response; its code is 0. */
    private static void fail(Exception cause, RequestCallBack<?> callBack) {
        final HttpException e = new HttpException(0, cause.toString(), null, cause);
        post(() -> callBack.onFailure(e, e.getMessage()));
    }

    private static String readText(InputStream in, String contentType) throws IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), charsetOf(contentType));
        }
    }

    private static Charset charsetOf(String contentType) {
        int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        if (i >= 0) {
            try {
                return Charset.forName(contentType.substring(i + 8).split(";")[0].replace("\"", "").trim());
            } catch (RuntimeException e) {
                // unknown charset: fall back to UTF-8
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
