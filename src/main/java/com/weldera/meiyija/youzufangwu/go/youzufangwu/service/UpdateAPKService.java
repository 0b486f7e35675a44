/*
 * Downloads an APK from the URL passed in the start intent into the external download directory,
 * shows progress in a custom notification, and then opens the system installer. onCreate posts
 * notification 0 with the RemoteViews layout. onStartCommand takes the file name from the last URL
 * path segment and starts a worker thread that streams the file in 1 KB chunks. The thread reports
 * through mHandler, which runs on the main thread; mSavePath, name and progress are written by the
 * thread and read by the handler. The handler stops the service when the download finishes or
 * fails.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.receiver.InstallApkReceiver;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载更新安装包
 */
public class UpdateAPKService extends Service {

    // 下载状态
    private static final int DOWNLOAD = 1;
    /**
     * Sent when the stream ends or when the byte count reaches the reported length; the handler
     * then finishes the notification and starts the install.
     */
    private static final int DOWNLOAD_FINISH = 2;
    // 下载失败
    private static final int DOWNLOAD_FAIL = 3;
    // 下载包安装路径
    private String mSavePath;
    // 记录进度条数量
    private int progress;
    // 是否取消更新
    private boolean cancelUpdate = false;
    // 当前版本号
    int versionCode;
    int count;
    /**
     * Bytes received so far, copied from the thread's local count and compared with length to
     * detect completion.
     */
    int download_count;
    int versioncode2;
    /**
     * Content length reported by the server, or -1 when the response gives none; in that case
     * download_count never equals it, and only the end of the stream ends the loop.
     */
    int length;
    /**
     * Bytes returned by the last read; a negative value means end of stream.
     */
    int numread;
    /**
     * Download URL from the "url" extra; the text after its last '/' becomes the saved file name.
     */
    String upurl;
    String name;
    /**
     * onCreate and the handler share these: the handler edits notificationView and re-posts
     * notification so the same entry changes in place.
     */
    RemoteViews notificationView;
    NotificationManager nm;
    Notification notification;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(R.mipmap.ic_launcher, "开始下载最新版本", System.currentTimeMillis());
        notificationView = new RemoteViews(getPackageName(), R.layout.notificationbar);
        notification.contentView = notificationView;
        notificationView.setImageViewResource(R.id.notificationbar_iv, R.mipmap.ic_launcher);
        // Every later notify call reuses id 0, so this one entry is updated instead of new ones
        // being added.
        nm.notify(0, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // the system restarts a stopped sticky service with no intent
        upurl = intent == null ? null : intent.getStringExtra("url");
        // Without a URL no download starts, and nothing stops the service, so the start
        // notification stays.
        if (!TextUtil.isEmptyString(upurl)) {
            String[] spStr = upurl.split("/");
            // Example: a URL ending in /files/app-v2.apk gives name app-v2.apk, saved as
            // download/app-v2.apk.
            name = spStr[spStr.length - 1];
            Log.e("str", "name = " + name);
            // 下载apk
            downloadApk();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载apk文件
     */
    private void downloadApk() {
        // Reset so the loop in the new thread runs until the stream ends or the full length has
        // been read.
        cancelUpdate = false;
        // 启动新线程下载文件
        new downloadApkThread().start();
    }

    /**
     * 安装apk文件
     */
    private void installApk() {
        // 获取当前文件
        File apkfile = new File(mSavePath, name);
        // Returns silently when nothing was written, for example when storage was not mounted.
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        // Required because the activity is started from a service context, which has no task of
        // its own.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * 更新UI 主要是与通知交互
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // 更新状态栏
                    if (progress != 100) {
                        // A progress of exactly 100 is not drawn here; DOWNLOAD_FINISH draws the
                        // final state.
                        notificationView.setTextViewText(R.id.notificationbar_state, "正在下载中");
                        notificationView.setTextViewText(R.id.notificationbar_progress, progress + "%");
                        // 这里的100是代表progressbar的最大值
                        notificationView.setProgressBar(R.id.notificationbar_pb, 100, progress, false);
                        nm.notify(0, notification);
                    }
                    break;
                case DOWNLOAD_FINISH:
                    Log.e("str", "下载完成");
                    // 更新状态栏
                    notificationView.setTextViewText(R.id.notificationbar_time, "");
                    notificationView.setTextViewText(R.id.notificationbar_state, "下载完成");
                    notificationView.setTextViewText(R.id.notificationbar_progress, "100%");
                    notificationView.setProgressBar(R.id.notificationbar_pb, 100, 100, false);
                    // Auto-cancel removes the entry once the user taps it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    Intent clickIntent = new Intent(UpdateAPKService.this, InstallApkReceiver.class);
                    clickIntent.putExtra("url", mSavePath);
                    clickIntent.putExtra("name", name);
                    // Tapping the finished entry broadcasts to InstallApkReceiver with the save
                    // directory and file name; FLAG_UPDATE_CURRENT replaces the extras of any
                    // matching earlier PendingIntent.
                    PendingIntent contentIntent = PendingIntent.getBroadcast(UpdateAPKService.this, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(UpdateAPKService.this, null, null, contentIntent);
                    // contentView is assigned again after setLatestEventInfo so that the custom
                    // progress layout is the one displayed.
                    notification.contentView = notificationView;
                    notificationView.setImageViewResource(R.id.notificationbar_iv, R.mipmap.ic_launcher);
                    nm.notify(0, notification);
                    // 安装文件
                    installApk();
                    // 停止服务
                    Intent intent2 = new Intent(UpdateAPKService.this, UpdateAPKService.class);
                    stopService(intent2);
                    break;
                case DOWNLOAD_FAIL:
                    // On failure the last progress stays visible; only the state text changes
                    // before the service stops.
                    notificationView.setTextViewText(R.id.notificationbar_state, "下载失败");
                    nm.notify(0, notification);
                    stopService(new Intent(UpdateAPKService.this, UpdateAPKService.class));
                    break;
            }
        }

        ;
    };

    /**
     * 下载apk的线程
     */
    private class downloadApkThread extends Thread {
        /**
         * Runs off the main thread because connecting and reading block; the UI is touched only
         * through mHandler messages.
         */
        public void run() {
            // If external storage is not mounted, no message is sent, so the notification keeps
            // its start state and the service is not stopped.
            try {
                // 判断SD卡是否存在
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    mSavePath = Environment.getExternalStorageDirectory() + "/download";
                    URL url = new URL(upurl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdir creates only this last directory level under the external storage
                        // root.
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, name);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    // This local count hides the field of the same name and adds up the bytes
                    // written.
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        numread = is.read(buf);
                        // 读到流末尾即视为下载完成
                        if (numread < 0) {
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // Example: with length 204800 and 51200 bytes read so far, progress is
                        // (51200 / 204800) * 100 = 25.
                        count += numread;
                        download_count = count;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 写入文件
                        fos.write(buf, 0, numread);
                        // Reaching exactly the reported length sets cancelUpdate so the loop ends
                        // without one more read; otherwise each chunk sends a progress message.
                        if (download_count == length) {
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            cancelUpdate = true;
                        } else {
                            // 更新进度
                            mHandler.sendEmptyMessage(DOWNLOAD);
                        }
                    } while (!cancelUpdate);
                    // The streams are closed only after the loop exits normally.
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A bad URL, like any IOException from connecting, reading or writing, ends in
                // DOWNLOAD_FAIL, which marks the notification and stops the service.
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            }
        }
    }

    /**
     * 获取版本号
     */
    private int getVersionCode() {
        // Returns the versionCode of the package named in the call, or 0 if that package is not
        // installed.
        PackageInfo pi = null;
        int versionCode = 0;
        try {
            pi = getPackageManager().getPackageInfo("com.siso.dy.buyenough", 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
