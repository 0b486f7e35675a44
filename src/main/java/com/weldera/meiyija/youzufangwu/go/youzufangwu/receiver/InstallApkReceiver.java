/*
 * Handles a broadcast by rebuilding an APK's location from two intent extras and, if that file
 * exists, asking the system to open it with the package installer.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.utils.TextUtil;

import java.io.File;

/**
 * 点击下载完成的通知：安装下载好的apk
 * UpdateAPKService puts the folder under "url" and the file name under "name".
 */
public class InstallApkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String path = intent.getStringExtra("url");
        String name = intent.getStringExtra("name");
        // isEmptyString also rejects the text "null", so a missing or stringified-null extra stops
        // here.
        if (TextUtil.isEmptyString(path) || TextUtil.isEmptyString(name)) {
            return;
        }
        // 获取当前文件
        File apkfile = new File(path, name);
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件，与UpdateAPKService.installApk相同
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        // Needed because a receiver's context is not an Activity, and starting an activity from it
        // requires a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
