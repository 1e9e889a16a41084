package com.netease.nis.crashreport;

import android.content.Context;

import com.netease.nis.basesdk.HttpUtil;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reports native crashes: at start it tells the crash server the app started, then uploads each
 * crash file that the last runs left, deleting a file only once its upload succeeded.
 */
public class BaseNdkHandler {
    /** The crash files, kept under the app's files directory. */
    public static class CrashFiles {
        public final File dir;

        CrashFiles(File dir) {
            this.dir = dir;
        }

        public File[] list() {
            File[] files = dir.listFiles();
            // listFiles gives null when the directory is missing or unreadable; an empty array
            // lets callers simply loop.
            return files == null ? new File[0] : files;
        }

        public boolean delete(String name) {
            // False when the file was already gone or could not be removed.
            return new File(dir, name).delete();
        }
    }

    final CrashFiles crashFiles;
    private final Context context;
    private final String url;

    public BaseNdkHandler(Context context, String url) {
        this.context = context;
        this.url = url;
        this.crashFiles = new CrashFiles(new File(context.getFilesDir(), "nis_crash"));
        // Creates the directory if needed; should that fail, the list is just empty.
        crashFiles.dir.mkdirs();
    }

    public File getCrashDir() {
        return crashFiles.dir;
    }

    public void start() {
        try {
            JSONObject start = new JSONObject().put("package", context.getPackageName());
            // The uploads below are sent whatever the start report's answer.
            HttpUtil.doPostRequest(url + "/start", start.toString(), new StartReportCallBack(this));
            for (File file : crashFiles.list()) {
                JSONObject crash = new JSONObject().put("package", context.getPackageName()).put("name", file.getName())
                        .put("content", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                HttpUtil.doPostRequest(url + "/upload", crash.toString(), new CrashUploadCallBack(this, file.getName()));
            }
        } catch (Exception e) {
            // An error on one file ends the loop; it is only logged, and the files not yet
            // uploaded stay for the next start.
            new StartReportCallBack(this).onError(-1, e.toString());
        }
    }
}
