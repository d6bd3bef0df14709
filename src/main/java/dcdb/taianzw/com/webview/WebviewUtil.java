/*
 * Singleton of helpers for web pages that need device services: starting the camera, compressing
 * and saving images, naming video files, and downloading attachments. The two downLoadFile
 * overloads take a platform WebView or an X5WebView; both reject file names that resolve outside
 * the save folder, start an OkHttpUtil download, open the saved file on success and report errors
 * to the page by calling a JavaScript function with an escaped argument. Callbacks are moved onto
 * the UI thread with runOnUiThread before touching the page, since loadUrl must run there.
 */
package dcdb.taianzw.com.webview;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.WebView;

import com.wusy.wusylibrary.util.LoadingViewUtil;
import com.wusy.wusylibrary.util.OkHttpUtil;

import dcdb.taianzw.com.util.ImageCompress;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebviewUtil
{

    private static WebviewUtil webviewUtil;
    private WebviewUtil(){}
    /**
     * Synchronized, so callers on different threads get one shared instance.
     */
    public static synchronized WebviewUtil getInstance(){
        if(webviewUtil == null){
            webviewUtil = new WebviewUtil();
        }
        return webviewUtil;
    }

    /**
     * 启动界面并等待返回结果
     * @param activity
     * @param fragment
     * @param intent
     * @param REQUESTCODE
     */
    public void startActivity(Activity activity,Fragment fragment,Intent intent,int REQUESTCODE){
        // A non-null fragment receives the result in its own onActivityResult; otherwise the
        // activity does.
        if(fragment == null){
            activity.startActivityForResult(intent,REQUESTCODE);
        }else{
            fragment.startActivityForResult(intent,REQUESTCODE);
        }
    }

    /**
     * 照相机
     * @param activity
     * @param fragment
     * @param REQUESTCODE
     * @param path
     * @param fileName
     */
    public void takePhone(Activity activity,Fragment fragment,int REQUESTCODE,String path, String fileName) {
        // Nothing happens unless external storage is mounted; missing folders are created first
        // and failures are only logged.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                File fileTemp =  new File(path);
                if (!fileTemp.exists()) {
                    fileTemp.mkdirs();
                }
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera writes the full image to path/fileName through EXTRA_OUTPUT instead
                // of returning a thumbnail.
                Uri uri = Uri.fromFile(new File(fileTemp, fileName));
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivity(activity,fragment,intent,REQUESTCODE);
            }catch (Exception e)
            {
                Log.d("exception",e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private ImageCompress compress = new ImageCompress();
    /**
     * 压缩当前图片资源
     * @param path
     * @return
     */
    public Bitmap compress(Activity activity,String path)
    {
        ImageCompress.CompressOptions compressOptions = new ImageCompress.CompressOptions();
        compressOptions.path = path;

        //最大宽高取当前屏幕的宽高
        compressOptions.maxWidth  = activity.getWindowManager().getDefaultDisplay().getWidth();
        compressOptions.maxHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

        //压缩好后的取回
        Bitmap bmp = compress.compressFromUri(activity,compressOptions);

        //输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //向输出流写入字节文件，参数中的数字设置质量
        bmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);

        return bmp;
    }

    /**
     * 保存图片
     * @param bmp
     * @param path
     * @return
     */
    public File saveBitmapFile(Bitmap bmp,String path)
    {
        File file = new File(path);
        //输出流，出错时也会关闭
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            //写入bos
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 创建录制视频用的文件
     * @return
     * @throws IOException
     */
    public File createMediaFile() throws IOException {
        //判断SDcard是否存在
        if(checkSDCardAvaliable()) {
            //创建目录文件夹
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment
                    .DIRECTORY_MOVIES), "CameraDemo");
            if (!mediaStorageDir.exists()){
                if (!mediaStorageDir.mkdirs()){
                    Log.e("error", "failed to create directory");
                    return null;
                }
            }
            // 以时间戳为文件名创建视频文件
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File mediaFile;
            String mediaName = "VID_"+ timeStamp;
            String videoSuffix = ".mp4";
            mediaFile = new File(mediaStorageDir + File.separator + mediaName + videoSuffix);

            return mediaFile;
        }else{
            return null;
        }
    }

    /**
     * 判断sdcard是否可用
     * @return
     */
    private boolean checkSDCardAvaliable(){
        // Any state other than MEDIA_REMOVED counts as available, including unmounted or read-only
        // states.
        String status = Environment.getExternalStorageState();
        if(Environment.MEDIA_REMOVED.equals(status)){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 转义后放入JavaScript单引号字符串
     */
    private static String escapeJs(String value){
        if(value == null){
            return null;
        }
        return value.replace("\\","\\\\").replace("'","\\'").replace("\n","\\n").replace("\r","\\r");
    }

    /**
     * 判断文件名解析后是否位于存储目录之内
     */
    private static boolean isInsideDir(String dir, String name){
        if(dir == null || name == null){
            return false;
        }
        try{
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            String basePath = base.getPath();
            if(!basePath.endsWith(File.separator)){
                basePath = basePath + File.separator;
            }
            return target.getPath().startsWith(basePath);
        }catch (IOException e){
            return false;
        }
    }

    public void downLoadFile(final WebView webView, final String url, final String saveDir, final String fileName, final String fileId, final Activity activity)
    {
        // The name is checked before any network call, so a rejected name starts no download and
        // does not answer the page.
        if(!isInsideDir(saveDir, fileName)){
            Log.i("OkHttpMsg", "附件文件名无效-----"+fileName);
            return;
        }
        final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
        Log.i("OkHttpMsg", "正在下载附件:\n附件存储路径为-----"+saveDir+"\n下载地址为-----"+url);
        okHttpUtil.download(url, saveDir, fileName,fileId, new OkHttpUtil.OnDownloadListener()
        {
            /**
             * 下载成功
             */
            @Override
            public void onDownloadSuccess(final File downfile, final File file, final String fileId)
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.i("OkHttpMsg", "附件"+downfile.getName()+"下载成功");
                        // The file opened is rebuilt from saveDir and fileName, the same path the
                        // name check approved.
                        OkHttpUtil.getInstance().openFile(new File(saveDir,fileName), activity);
                    }
                });
            }
            /**
             * 下载进度
             */
            @Override
            public void onDownloading(final int progress, final File file, final String fileId)
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.i("OkHttpMsg", "附件"+file.getName()+"下载中，进度为"+progress+"%");
                        // Progress is sent as "progress,fileId|name"; e.g. 40, "7" and "a.pdf"
                        // give downloadProgress('40,7|a.pdf').
                        String key = progress+","+fileId+"|"+file.getName();
                        webView.loadUrl("javascript:downloadProgress('"+escapeJs(key)+"')");
                    }
                });
            }
            /**
             * 下载失败
             */
            @Override
            public void onDownloadFailed(String errorInfo,final String errorCode)
            {
                Log.i("OkHttpMsg", "下载出现了错误----"+errorInfo);
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        webView.loadUrl("javascript:downloadError('"+escapeJs(errorCode)+"')");
                    }
                });
            }
        });
    }

    /**
     * Stored on the singleton and replaced on every X5 download; each callback closes the dialog
     * it captured, not whatever the field holds later.
     */
    private LoadingViewUtil loadingViewUtil;
    /**
     * X5 variant: shows a loading dialog during the download and gives the page no progress; the
     * dialog is closed on both success and failure.
     */
    public void downLoadFile(final X5WebView webView, final String url, final String saveDir, final String fileName, final String fileId, final Activity activity)
    {
        if(!isInsideDir(saveDir, fileName)){
            Log.i("OkHttpMsg", "附件文件名无效-----"+fileName);
            return;
        }
        final OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
        loadingViewUtil = LoadingViewUtil.getInstance();
        final Dialog dialog = loadingViewUtil.createLoadingDialog(activity, "文件下载中");
        loadingViewUtil.showDialog(dialog);
        Log.i("OkHttpMsg", "正在下载附件:\n附件存储路径为-----"+saveDir+"\n下载地址为-----"+url);
        okHttpUtil.download(url, saveDir, fileName,fileId, new OkHttpUtil.OnDownloadListener()
        {
            /**
             * 下载成功
             */
            @Override
            public void onDownloadSuccess(final File downfile, final File file, final String fileId)
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadingViewUtil.dismissDialog(dialog);
                        Log.i("OkHttpMsg", "附件"+downfile.getName()+"下载成功");
                        OkHttpUtil.getInstance().openFile(new File(saveDir,fileName), activity);
                    }
                });
            }
            /**
             * 下载进度
             */
            @Override
            public void onDownloading(final int progress, final File file, final String fileId)
            {

            }
            /**
             * 下载失败
             */
            @Override
            public void onDownloadFailed(String errorInfo,final String errorCode)
            {
                // Runs on the download callback's thread, before the error call is posted to the
                // UI thread.
                loadingViewUtil.dismissDialog(dialog);
                Log.i("OkHttpMsg", "下载出现了错误----"+errorInfo);
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        webView.loadUrl("javascript:downloadError('"+escapeJs(errorCode)+"')");
                    }
                });
            }
        });
    }

    //获取文件大小

    public void getFileSize(String path){

        File file = new File(path);

        if (file.exists()) {

            if (file.isDirectory()) {

                File [] files = file.listFiles();

                int size = 0;

                for (File file1 : files) {

                    if (!file1.isDirectory()) {

                        size = (int) (size  + file1.length());

                    }

                }

                Log.i("msg","文件夹 " + file.getName() + " Size: " + (float)size/1024 +"kb");

            }else{

                Log.i("msg",file.getName() + " Size: " + (float)file.length()/1024 +"kb");

            }

        }else{

            Log.i("msg","文件不存在");

        }

    }
}
