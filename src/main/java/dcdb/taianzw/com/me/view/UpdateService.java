/*
 * Runs one download per start command. The url and name extras go to OkHttpUtil, which saves the
 * file into the Constant.UPDATE folder. The listener then either opens the system package
 * installer on the saved file or logs the error, and each outcome stops the service.
 */
package dcdb.taianzw.com.me.view;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.wusy.wusylibrary.util.OkHttpUtil;

import dcdb.taianzw.com.config.Constant;

import java.io.File;

/**
 * 下载新版本的APK到升级目录，下载完成后打开安装程序
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("url");
        String name = intent.getStringExtra("name");
        OkHttpUtil.getInstance().download(url, Constant.UPDATE, name, "", new OkHttpUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File downfile, File file, String fileId) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // Needed because the installer is started from a Service, which has no task of its
                // own.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                startActivity(install);
                stopSelf();
            }

            @Override
            public void onDownloading(int progress, File file, String fileId) {
            }

            @Override
            public void onDownloadFailed(String errorInfo, String errorCode) {
                Log.e("UpdateService", "下载失败---" + errorInfo);
                stopSelf();
            }
        });
        // If the system kills the service, it is not restarted and the download is dropped.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
