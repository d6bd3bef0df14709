/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous requests over okhttp. ResultCallBack is called on the main thread; a token goes in
 * the "token" header.
 */
public class OkHttpUtil {
    private static OkHttpUtil instance;
    private OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    public void asynPost(String url, Map<String, String> map, ResultCallBack callBack) {
        asynPost(url, (String) null, map, callBack);
    }

    public void asynPost(String url, Context context, String token, Map<String, String> map, ResultCallBack callBack) {
        asynPost(url, token, map, callBack);
    }

    public void asynPost(String url, String token, Map<String, String> map, ResultCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        enqueue(request(url, token).post(body.build()).build(), callBack);
    }

    public void asynGet(String url, String token, ResultCallBack callBack) {
        enqueue(request(url, token).get().build(), callBack);
    }

    public void upLoadFile(String url, List<File> files, Map<String, String> params, ResultCallBack callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (File file : files) {
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        enqueue(request(url, null).post(body.build()).build(), callBack);
    }

    /**
     * Saves the answer to saveDir/fileName; the listener is called on okhttp's thread.
     */
    public void download(String url, final String saveDir, final String fileName, final String fileId, final OnDownloadListener listener) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e.toString(), fileId);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(saveDir, fileName);
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    long total = response.body().contentLength();
                    long sum = 0;
                    byte[] buf = new byte[4096];
                    InputStream is = response.body().byteStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        for (int len; (len = is.read(buf)) != -1; ) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                listener.onDownloading((int) (sum * 100 / total), file, fileId);
                            }
                        }
                    } finally {
                        fos.close();
                        response.close();
                    }
                    listener.onDownloadSuccess(file, file, fileId);
                } catch (IOException e) {
                    file.delete();
                    listener.onDownloadFailed(e.toString(), fileId);
                }
            }
        });
    }

    /**
     * Opens the file in the app that views its type.
     */
    public void openFile(File file, Context context) {
        String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        context.startActivity(intent);
    }

    private Request.Builder request(String url, String token) {
        Request.Builder builder = new Request.Builder().url(url);
        if (token != null) {
            builder.header("token", token);
        }
        return builder;
    }

    private void enqueue(Request request, final ResultCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failListener(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    final String result = response.body().string();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.successListener(call, result);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface ResultCallBack {
        void successListener(Call call, String result);

        void failListener(Call call, IOException e);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File downfile, File file, String fileId);

        void onDownloading(int progress, File file, String fileId);

        void onDownloadFailed(String errorInfo, String errorCode);
    }
}
