/*
 * Configures the app's single Glide instance. Network URLs are fetched through the shared OkHttp
 * client, and MyDptFile models get their own loader. Glide's ExifInterface header parser is
 * swapped for SafeExifInterfaceImageHeaderParser. Cache sizes, thread pools and the default decode
 * format are also set here.
 */
package com.albetix.phone.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.albetix.phone.http.HttpClient;

import java.io.InputStream;
import java.util.List;

@GlideModule
public class MyGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // replace drops Glide's built-in GlideUrl loaders, so every http or https image is fetched
        // with the client from getNoInterceptorClient.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClient.getInstance().getNoInterceptorClient()));

        //注册自定义
        registry.append(MyDptFile.class, InputStream.class, new DptModelLoader.DptLoaderFactory());
        // If swapping the parser fails, the error is ignored: Glide's default parsers stay in
        // place and the rest of the registration stands.
        try {
            List<ImageHeaderParser> parsers = registry.getImageHeaderParsers();
            if (parsers != null && !parsers.isEmpty()) {
                SafeExifInterfaceImageHeaderParserFactory.replaceExifInterfaceParser(parsers);
            }
        } catch (Exception e) {
        }
    }



    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        int bitmapPoolSize = 130;
        // 130 << 20 is 130 MiB, or 136,314,880 bytes, and this size is used for both the memory
        // cache and the bitmap pool.
        long defaultMaxBitmapPoolSize = bitmapPoolSize << 20;
        // Never fewer than 20 source threads: 8 cores give max(20, 9) = 20, and 24 cores give 25.
        int threadCount = Math.max(20, Runtime.getRuntime().availableProcessors() + 1);
        // PREFER_RGB_565 uses 2 bytes per pixel where the image allows it, so a 1080x1920 bitmap
        // takes 4,147,200 bytes rather than twice that.
        builder.setMemoryCache(new LruResourceCache(defaultMaxBitmapPoolSize))
                .setBitmapPool(new LruBitmapPool(defaultMaxBitmapPoolSize))
                .setDiskCacheExecutor(GlideExecutor.newSourceExecutor(20, "Glide-Source", GlideExecutor.UncaughtThrowableStrategy.DEFAULT))
                .setSourceExecutor(GlideExecutor.newSourceExecutor(threadCount, "Glide-Source", GlideExecutor.UncaughtThrowableStrategy.DEFAULT))
                .setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));

    }

    //不解析清单中声明的 GlideModule
    @Override
    public boolean isManifestParsingEnabled() {
        // With parsing off, GlideModule entries in any manifest are ignored and this class is the
        // only configuration applied.
        return false;
    }
}
