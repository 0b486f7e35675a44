/*
 * Fetches an image over HTTP on a new background thread per call and hands the decoded Bitmap back
 * through the caller's Handler; the class itself is a lazily created single instance.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片
 */
public class DownLoadImageUtil {

    private static DownLoadImageUtil downLoadImageUtil;

    private DownLoadImageUtil() {
    }

    /**
     * synchronized so two threads calling first at once still create only one instance.
     */
    public static synchronized DownLoadImageUtil getDownLoadImageUtil() {
        if (downLoadImageUtil == null) {
            downLoadImageUtil = new DownLoadImageUtil();
        }
        return downLoadImageUtil;
    }

    /**
     * Downloads the image at url on a worker thread. When it decodes, the Bitmap is sent to
     * handler as message 0 (obj = the Bitmap); when it fails, nothing is sent.
     */
    public void getImageBitmap(final Handler handler, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Waits up to 10 s to connect and 30 s between reads before throwing, which
                    // lands in the catch below.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream gives null for data that is not an image, the same outcome as a
                    // thrown exception.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        // Runs on success and failure alike, so the connection is released either
                        // way.
                        conn.disconnect();
                    }
                }
                if (bitmap != null) {
                    Message msg = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }
}
