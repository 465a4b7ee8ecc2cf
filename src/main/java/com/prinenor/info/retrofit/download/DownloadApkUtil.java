/*
 * Fetches a file through the app's Retrofit service, writes it under a fixed name on a worker
 * thread and hands it to the package installer, and every failure on the way ends in one toast.
 * The steps run from the network callback to the worker thread, then to a main-thread post.
 */
package com.prinenor.info.retrofit.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.prinenor.info.retrofit.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 下载新版 APK 并交给系统安装器。文件写在 App 自己的目录（res/xml/file_paths.xml），
 * 通过 FileProvider（authority：包名 + ".fileprovider"）共享给安装器。
 */
public class DownloadApkUtil {

    /**
     * One fixed name, so each download replaces the last.
     */
    private static final String APK_NAME = "update.apk";

    public static void retrofitDownload(final Context context, String url) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        HttpUtil.getInstance().getHttpService().getDownloadFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                final ResponseBody body = response.body();
                // A non-2xx reply or an empty body counts as failure, so no error body is written
                // as the APK.
                if (!response.isSuccessful() || body == null) {
                    downloadFailed(context);
                    return;
                }
                // 回调在主线程，写文件放到子线程
                new Thread(() -> {
                    final File file = writeFile(context, body);
                    // Back on the main thread for the toast or the installer; a null file means
                    // writeFile failed.
                    mainHandler.post(() -> {
                        if (file == null) {
                            downloadFailed(context);
                        } else {
                            installApk(context, file);
                        }
                    });
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                downloadFailed(context);
            }
        });
    }

    private static File writeFile(Context context, ResponseBody body) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, APK_NAME);
        // Both streams close on any outcome; the loop copies up to 8 KB per read until read
        // returns -1.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partial file so no broken APK is left behind.
            file.delete();
            return null;
        } finally {
            // Closes the body even when a stream failed to open.
            body.close();
        }
    }

    private static void installApk(Context context, File file) {
        try {
            // Throws when no provider with this authority covers the file's directory; the catch
            // turns that into the toast.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-activity context start the installer, and the read grant lets
            // the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            downloadFailed(context);
        }
    }

    private static void downloadFailed(Context context) {
        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
    }
}
