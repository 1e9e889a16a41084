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
            return files == null ? new File[0] : files;
        }

        public boolean delete(String name) {
            return new File(dir, name).delete();
        }
    }

    final CrashFiles c;
    private final Context context;
    private final String url;

    public BaseNdkHandler(Context context, String url) {
        this.context = context;
        this.url = url;
        this.c = new CrashFiles(new File(context.getFilesDir(), "nis_crash"));
        c.dir.mkdirs();
    }

    public File getCrashDir() {
        return c.dir;
    }

    public void start() {
        try {
            JSONObject start = new JSONObject().put("package", context.getPackageName());
            HttpUtil.doPostRequest(url + "/start", start.toString(), new a(this));
            for (File file : c.list()) {
                JSONObject crash = new JSONObject().put("package", context.getPackageName()).put("name", file.getName())
                        .put("content", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                HttpUtil.doPostRequest(url + "/upload", crash.toString(), new c(this, file.getName()));
            }
        } catch (Exception e) {
            new a(this).onError(-1, e.toString());
        }
    }
}
