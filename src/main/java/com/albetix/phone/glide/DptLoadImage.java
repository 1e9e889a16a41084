/*
 * Loads images whose URL is mapped by CXAESUtil.encryptFileName to a file in the external cache's
 * dptCache directory. Every loader first checks that file: if it exists and is longer than one
 * byte it goes straight to Glide. Otherwise a placeholder is shown and DptDownload fetches and
 * decrypts the file; on success Glide loads a MyDptFile built from the returned ".mi" path on the
 * UI thread. The ImageView loaders draw into the view, while the callback loaders give
 * ImgLoader.OnLoadCallback a configured RequestBuilder, or null when a download fails. The
 * loadStable variants tag the view with the expected file path so that a late download does not
 * overwrite a view reused for another URL.
 */
package com.albetix.phone.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.albetix.phone.R;

import java.io.File;
import java.io.IOException;

public class DptLoadImage {

    /**
     * Returns sManager unchanged on every path so calls can be chained; when a download is needed,
     * the real load happens later, asynchronously.
     */
    public static RequestManager load(RequestManager sManager, String path, final ImageView imageView, final int res) {
        if (imageView == null) return sManager;
        
        Context context = imageView.getContext();
        // isContextValid rejects a finishing or destroyed Activity, so nothing is started for a
        // view whose screen is closing.
        if (context == null || !isContextValid(context)) {
            // 上下文无效，无法安全加载图像
            return sManager;
        }

        String cacheDir = context.getExternalCacheDir().getAbsolutePath();
        // This path must match the directory DptDownload writes into, or decrypted files are never
        // found as cache hits; getImgFile and getEptCachePath build the same path.
        final File thisCacheDir = new File(cacheDir + File.separator + DptDownload.DPT_CACHE_DIR);
        if (!thisCacheDir.exists()) thisCacheDir.mkdir();

        try {
            // The cache name is derived from the URL with the shared key, so a URL maps to one
            // file and a later call finds what an earlier download wrote.
            String encryptFileName = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, path);
            File dptFile = new File(thisCacheDir, encryptFileName);
            
            // Only a file longer than one byte counts as a decrypted image; an empty or one-byte
            // file is treated as a miss and downloaded again.
            if (dptFile.exists() && dptFile.length() > 1) {
                sManager.load(dptFile)
                        .timeout(10000)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .priority(Priority.IMMEDIATE)
                        .skipMemoryCache(false)
                        .error(res)
                        .into(imageView);
            } else {
                // Shows the fallback resource at once on the caller's thread, so this overload
                // expects to be called on the UI thread.
                imageView.setImageResource(res);
                
                // On success path1 is the dptFile path plus ".mi"; the decrypted file at dptFile
                // itself is what the next call for this URL finds as a cache hit.
                DptDownload.okHttpDownloadFile(path, thisCacheDir.getAbsolutePath(), encryptFileName, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String path1) {
                        // DptDownload calls back on an OkHttp thread, so both the view access and
                        // Glide's into are moved to the main thread.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyDptFile dptFile = new MyDptFile(new File(path1), res, imageView.getContext());
                                // Uses a 100000 ms timeout here, compared with 10000 ms on the
                                // cache-hit path.
                                sManager.load(dptFile)
                                        .timeout(100000)
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .priority(Priority.IMMEDIATE)
                                        .error(res)
                                        .into(imageView);
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // showErrorImage posts to the view, so it can be called directly from the
                        // OkHttp thread.
                        showErrorImage(imageView, res);
                    }
                });
            }
        } catch (Exception e) {
            // An exception from deriving the name or starting the request also falls back to the
            // resource image.
            showErrorImage(imageView, res);
        }
        return sManager;
    }

    /**
     * Drawable version of the same flow: the drawable also serves as Glide's placeholder, and the
     * first setImageDrawable goes through ThreadUtils.runOnUiThread instead of running directly.
     */
    public static RequestManager load(RequestManager sManager, String path, final ImageView imageView, final Drawable res) {
        if (imageView == null) return sManager;
        
        Context context = imageView.getContext();
        if (context == null || !isContextValid(context)) {
            // 上下文无效，无法安全加载图像
            return sManager;
        }

        String cacheDir = context.getExternalCacheDir().getAbsolutePath();
        final File thisCacheDir = new File(cacheDir + File.separator + DptDownload.DPT_CACHE_DIR);
        if (!thisCacheDir.exists()) thisCacheDir.mkdir();

        try {
            String encryptFileName = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, path);
            File dptFile = new File(thisCacheDir, encryptFileName);
            
            if (dptFile.exists() && dptFile.length() > 1) {
                sManager.load(dptFile)
                        .timeout(10000)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .priority(Priority.IMMEDIATE)
                        .skipMemoryCache(false)
                        .placeholder(res)
                        .error(res)
                        .into(imageView);
            } else {
                // 使用ThreadUtils.runOnUiThread确保UI线程操作
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(res);
                    }
                });
                
                DptDownload.okHttpDownloadFile(path, thisCacheDir.getAbsolutePath(), encryptFileName, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String path1) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Context context = imageView.getContext();
                                MyDptFile dptFile = new MyDptFile(new File(path1), res, context);
                                sManager.load(dptFile)
                                        .timeout(100000)
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .priority(Priority.IMMEDIATE)
                                        .placeholder(res)
                                        .error(res)
                                        .into(imageView);
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        showErrorImage(imageView, res);
                    }
                });
            }
        } catch (Exception e) {
            showErrorImage(imageView, res);
        }
        return sManager;
    }

    /**
     * No view is touched; the caller receives a RequestBuilder and finishes the load itself. On a
     * cache hit the callback runs at once on the calling thread; after a download it runs on the
     * UI thread, with null if the download failed.
     */
    public static void load(RequestManager sManager, final String path, final Context context, final ImgLoader.OnLoadCallback onLoadCallback) {
        if (context == null || !isContextValid(context) || onLoadCallback == null) {
            return;
        }

        String cacheDir = context.getExternalCacheDir().getAbsolutePath();
        final File thisCacheDir = new File(cacheDir + File.separator + DptDownload.DPT_CACHE_DIR);
        if (!thisCacheDir.exists()) thisCacheDir.mkdir();

        // If encryptFileName or the cache-hit load throws, the empty catch below swallows it and
        // onLoadCallback is never invoked.
        try {
            String encryptFileName = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, path);
            File dptFile = new File(thisCacheDir, encryptFileName);
            
            // This is the inverse of the view loaders' cache-hit test: a missing file or one of at
            // most 1 byte triggers a download.
            if (!dptFile.exists() || dptFile.length() <= 1) {
                DptDownload.okHttpDownloadFile(path, thisCacheDir.getAbsolutePath(), encryptFileName, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String path1) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // MyDptFile gets null in place of an error resource because there
                                // is no view to fall back on.
                                onLoadCallback.onRequestBuilderCallback(sManager.load(new MyDptFile(new File(path1), null, context))
                                        .priority(Priority.IMMEDIATE)
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC));
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 下载失败时回调空值
                                onLoadCallback.onRequestBuilderCallback(null);
                            }
                        });
                    }
                });
            } else {
                // 缓存文件已存在，直接加载
                onLoadCallback.onRequestBuilderCallback(sManager.load(dptFile)
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC));
            }
        } catch (Exception e) {
            // 加载图片时忽略异常
        }
    }


    /**
     * Bitmap variant of the callback loader. A download failure hands onLoadCallback a null
     * builder.
     */
    public static void asBitmapload(RequestManager sManager, final String path, final Context context, final ImgLoader.OnLoadCallback onLoadCallback) {
        if (context == null || !isContextValid(context) || onLoadCallback == null) {
            return;
        }

        String cacheDir = context.getExternalCacheDir().getAbsolutePath();
        final File thisCacheDir = new File(cacheDir + File.separator + DptDownload.DPT_CACHE_DIR);
        if (!thisCacheDir.exists()) thisCacheDir.mkdir();

        try {
            String encryptFileName = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, path);
            File dptFile = new File(thisCacheDir, encryptFileName);
            
            if (!dptFile.exists() || dptFile.length() <= 1) {
                DptDownload.okHttpDownloadFile(path, thisCacheDir.getAbsolutePath(), encryptFileName, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String path1) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // asBitmap comes before load so the builder decodes to a Bitmap;
                                // the cache-hit branch below builds it in the same order.
                                onLoadCallback.onRequestBuilderCallback(sManager.asBitmap()
                                        .priority(Priority.IMMEDIATE)
                                        .load(new MyDptFile(new File(path1), null, context))
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC));
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ThreadUtils.runOnUiThread(() -> onLoadCallback.onRequestBuilderCallback(null));
                    }
                });
            } else {
                onLoadCallback.onRequestBuilderCallback(sManager.asBitmap().load(dptFile)
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC));
            }
        } catch (Exception e) {
            // 加载图片时忽略异常
        }
    }

    /**
     * Posts to the view's own queue so callers on any thread can use it; the context is checked
     * again when the runnable runs because the Activity may have finished in between.
     */
    private static void showErrorImage(ImageView imageView, int res) {
        if (imageView == null) return;
        
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView.getContext() != null && isContextValid(imageView.getContext())) {
                        Glide.with(imageView.getContext()).load(res).priority(Priority.IMMEDIATE).into(imageView);
                    }
                } catch (Exception e) {
                    // 加载错误图像时忽略异常
                }
            }
        });
    }

    /**
     * Same as the int overload, but loads a Drawable.
     */
    private static void showErrorImage(ImageView imageView, Drawable res) {
        if (imageView == null) return;
        
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView.getContext() != null && isContextValid(imageView.getContext())) {
                        Glide.with(imageView.getContext()).load(res).priority(Priority.IMMEDIATE).into(imageView);
                    }
                } catch (Exception e) {
                    // 加载错误图像时忽略异常
                }
            }
        });
    }

    // 检查Context有效性
    private static boolean isContextValid(Context context) {
        // Contexts that are not Activities, such as the application context, always pass; only an
        // Activity's lifecycle is checked.
        if (context == null) return false;
        
        // 如果是Activity，检查生命周期
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * Returns the dptCache directory without creating it, unlike getImgFile.
     */
    public static File getEptCachePath(Context context) {
        String cacheDir = context.getExternalCacheDir().getAbsolutePath();
        File thisCacheDir = new File(cacheDir + File.separator + DptDownload.DPT_CACHE_DIR);
        return thisCacheDir;
    }

    /**
     * Deletes the dptCache directory with the files in it; File.delete() only removes a directory
     * once it is empty.
     */
    public static void clearCache(Context context) {
        File eptCachePath = getEptCachePath(context);
        // listFiles returns null when the directory does not exist, which the null check covers.
        File[] files = eptCachePath.listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
        if (eptCachePath.exists()) eptCachePath.delete();
    }

    /**
     * Works like load, but records dptFile's path under row_index_key on the view so that a
     * download for a view since reused is dropped.
     */
    public static RequestManager loadStable(RequestManager sManager, String path, final ImageView imageView, final int res) {
        if (imageView == null) return sManager;
        
        Context context = imageView.getContext();
        if (context == null || !isContextValid(context)) {
            // 提前检查上下文有效性
            return sManager;
        }

        // getImgFile creates the directory when it is missing and points at the same location load
        // uses.
        final File thisCacheDir = getImgFile(context);

        try {
            String encryptFileName = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, path);
            File dptFile = new File(thisCacheDir, encryptFileName);
            final int tagKey = R.id.row_index_key;
            
            // 为这个ImageView设置标签
            imageView.setTag(tagKey, dptFile.getAbsolutePath());
            
            if (dptFile.exists() && dptFile.length() > 1) {
                // 对于已存在的文件，直接尝试使用Glide加载，让Glide处理上下文问题
                sManager.load(dptFile)
                        .timeout(10000)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .priority(Priority.IMMEDIATE)
                        .skipMemoryCache(false)
                        .error(res)
                        .into(imageView);
            } else {
                imageView.setImageResource(res);
                
                DptDownload.okHttpDownloadFile(path, thisCacheDir.getAbsolutePath(), encryptFileName, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String path1) {
                        // path1 is "<dptFile>.mi" and isViewTagMatched adds ".mi" to the stored
                        // tag, so a tag "/x/dptCache/abc" matches path1 "/x/dptCache/abc.mi" only
                        // while the view still wants that file.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 检查ImageView的标签是否仍对应该文件
                                if (isViewTagMatched(imageView, tagKey, path1)) {
                                    // 直接使用sManager，不在内部再次检查上下文有效性
                                    // 让Glide自己处理生命周期
                                    sManager.load(new MyDptFile(new File(path1), res, imageView.getContext()))
                                            .timeout(100000)
                                            .skipMemoryCache(false)
                                            .priority(Priority.IMMEDIATE)
                                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                            .error(res)
                                            .into(imageView);

                                    // 加载完成后清除标签
                                    imageView.setTag(tagKey, null);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A view since re-tagged for another path keeps that path's image.
                        if (isViewTagMatched(imageView, tagKey, dptFile.getAbsolutePath() + ".mi")) {
                            // The tag check above runs on the OkHttp thread; showErrorImage then
                            // posts the drawing to the view.
                            showErrorImage(imageView, res);
                        }
                    }
                });
            }
        } catch (Exception e) {
            showErrorImage(imageView, res);
        }
        return sManager;
    }


    /**
     * Drawable version of loadStable; here the first drawable is set directly on the calling
     * thread.
     */
    public static RequestManager loadStable(RequestManager sManager, String path, final ImageView imageView, final Drawable res) {
        if (imageView == null) return sManager;
        
        Context context = imageView.getContext();
        if (context == null || !isContextValid(context)) {
            // 提前检查上下文有效性
            return sManager;
        }

        final File thisCacheDir = getImgFile(context);

        try {
            String encryptFileName = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, path);
            File dptFile = new File(thisCacheDir, encryptFileName);
            final int tagKey = R.id.row_index_key;
            
            // 为这个ImageView设置标签
            imageView.setTag(tagKey, dptFile.getAbsolutePath());
            
            if (dptFile.exists() && dptFile.length() > 1) {
                // 直接尝试使用Glide加载，让Glide自己处理上下文问题
                sManager.load(dptFile)
                        .timeout(10000)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .priority(Priority.IMMEDIATE)
                        .skipMemoryCache(false)
                        .error(res)
                        .into(imageView);
            } else {
                imageView.setImageDrawable(res);
                
                DptDownload.okHttpDownloadFile(path, thisCacheDir.getAbsolutePath(), encryptFileName, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String path1) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 检查ImageView的标签是否仍对应该文件
                                if (isViewTagMatched(imageView, tagKey, path1)) {
                                    // 直接使用sManager，不在内部再次检查上下文有效性
                                    // 让Glide自己处理生命周期
                                    sManager.load(new MyDptFile(new File(path1), res, imageView.getContext()))
                                            .timeout(100000)
                                            .skipMemoryCache(false)
                                            .priority(Priority.IMMEDIATE)
                                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                            .error(res)
                                            .into(imageView);
                                    
                                    // 加载完成后清除标签
                                    imageView.setTag(tagKey, null);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Appends ".mi" to dptFile's path so the check compares the same form of
                        // path that onDownloadOk receives.
                        if (isViewTagMatched(imageView, tagKey, dptFile.getAbsolutePath() + ".mi")) {
                            showErrorImage(imageView, res);
                        }
                    }
                });
            }
        } catch (Exception e) {
            showErrorImage(imageView, res);
        }
        return sManager;
    }

    /**
     * Casts the tag to String and appends ".mi" to match DptDownload's reported path; a cleared
     * (null) tag becomes "null.mi", which no real cache path equals, so a view whose tag was
     * cleared after its load never matches again.
     */
    private static boolean isViewTagMatched(ImageView view, int tagKey, String path) {
        if (view == null) return false;
        String getTag = (String) view.getTag(tagKey) + ".mi";
        return getTag != null && path.equals(getTag);
    }

    /**
     * Points at the same directory as getEptCachePath but creates it when needed; both loadStable
     * overloads use it.
     */
    public static File getImgFile(Context context) {
        String cacheDir = context.getExternalCacheDir().getAbsolutePath();
        File file = new File(cacheDir + File.separator + DptDownload.DPT_CACHE_DIR);
        if (!file.exists()) file.mkdir();

        return file;
    }
}
