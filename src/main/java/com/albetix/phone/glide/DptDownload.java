/*
 * Downloads a URL into a cache directory through one shared OkHttp client and reports the result
 * to a caller-supplied callback on OkHttp's callback thread. The body is streamed into fileName +
 * ".ysy", renamed to fileName + ".mi", and then decrypted with CXAESUtil into a file named plain
 * fileName in the same directory. A transport failure deletes all three files. The success
 * callback receives the path of the ".mi" file, not the path of the decrypted one.
 */
package com.albetix.phone.glide;

import com.albetix.phone.http.HttpClient;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.jetbrains.annotations.NotNull;

public class DptDownload {

    public static final String DPT_CACHE_DIR = "dptCache";
    /**
     * Set lazily by getOkHttpClient and then reused by every download; the synchronized getter
     * stops two threads that call at the same time from each building a client.
     */
    private static OkHttpClient okHttpClient;

    /**
     * 获取 OkHttpClient 对象（HttpClient 类中）
     * 自动创建单例
     */
    private static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = HttpClient.getInstance().getNoInterceptorClient();
        }
        return okHttpClient;
    }

    /**
     * DptLoadImage uses this entry point, which passes url as both the first and the second
     * argument.
     */
    public static void okHttpDownloadFile(String url, String path, String fileName, CallBackDownloadFile callBack) {
        okHttpDownloadFile1(url, url, path, fileName, callBack);
    }

    /**
     * Returns at once because the request is enqueued; the outcome arrives later on an OkHttp
     * worker thread, so callers must post any UI work themselves.
     */
    public static void okHttpDownloadFile1(String path1, String url, String path, String fileName, CallBackDownloadFile callBack) {
        //请求
        final File incompleteFile = new File(path, fileName + ".ysy");
        final File completeFile = new File(path, fileName + ".mi");
        // The empty ".ysy" file marks a download in progress; a failed createNewFile is ignored
        // because Okio.sink opens the file for writing and creates it then if it is still missing.
        if (!incompleteFile.exists()) {
            try {
                incompleteFile.createNewFile();
            } catch (IOException ignored) {
            }
        }
        Request request = new Request.Builder().url(url).build();
        //发送请求获取响应
        getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        try {
                            incompleteFile.delete();
                            completeFile.delete();
                            new File(path, fileName).delete();
                        } catch (Exception ignored) {//忽略删除文件的异常
                        } finally {
                            // A cancelled call stays silent, so a cancel does not reach the caller
                            // as a load error.
                            if (!call.isCanceled()) {
                                callBack.onFailure(e);
                            }
                        }
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        // Declared outside the try so the finally block can close it whichever
                        // branch exits.
                        BufferedSink sink = null;
                        try {
                            // An error status's body is no image and is not saved; the partial file
                            // made up front goes too.
                            if (response.body() == null || !response.isSuccessful()) {
                                incompleteFile.delete();
                                // 需要在 finally 块中手动关闭 response
                                callBack.onFailure(new IOException(response.body() == null ? "Response body is null" : "HTTP " + response.code()));
                                return; // 由 finally 块来关闭
                            }

                            // writeAll drains the whole body into the ".ysy" file before the
                            // rename, so the ".mi" name only appears once every byte has arrived.
                            sink = Okio.buffer(Okio.sink(incompleteFile));
                            sink.writeAll(response.body().source());
                            sink.flush();
                            incompleteFile.renameTo(completeFile);

                            File f = new File(path, fileName);
                            // Writes the decrypted image to path/fileName, which is the exact file
                            // DptLoadImage tests for a cache hit.
                            CXAESUtil.decryptFile(completeFile, f.getAbsolutePath(), ImgLoader.AES_KEY);

                            // Any exception from writing, renaming or decrypting goes to the catch
                            // and reaches the caller as onFailure, wrapping the original cause.
                            callBack.onDownloadOk(completeFile.getAbsolutePath());
                        } catch (Exception e) {
                            // 通知回调处理异常
                            callBack.onFailure(new IOException("处理响应时出错: " + e.getMessage(), e));
                        } finally {
                            // 确保资源关闭
                            if (sink != null) {
                                try {
                                    sink.close();
                                } catch (IOException ignored) {
                                }
                            }

                            try {
                                if (response.body() != null) {
                                    response.body().close();
                                }
                            } catch (Exception ignored) {
                            }

                            response.close();
                        }
                    }
                });
    }

    /**
     * onFailure gets either an HTTP status or null-body error, a wrapped processing error, or
     * OkHttp's own IOException; onDownloadOk gets the absolute path of the ".mi" file.
     */
    public interface CallBackDownloadFile {
        void onFailure(IOException e);

        void onDownloadOk(String path);
    }
}
