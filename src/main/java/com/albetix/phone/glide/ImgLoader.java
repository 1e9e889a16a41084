/*
 * Loads images through Glide into ImageViews, into Drawable callbacks and into Bitmap callbacks,
 * from files, resource ids, Uris and URL strings. Each view-bound entry point first returns
 * quietly if the view's Activity is already destroyed. The string loaders also tag the view with a
 * cache-file path built from AES_KEY and the URL. A string whose URL path ends in .aes goes to
 * DptLoadImage, which either loads it straight into the view or hands back a prepared
 * RequestBuilder through OnLoadCallback for this class to finish. Any other string goes through an
 * ordinary Glide request built here. The static helpers at the end release Glide memory or cancel
 * requests on views.
 */
package com.albetix.phone.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImgLoader {

    private static BlurTransformation sBlurTransformation = new BlurTransformation(10, 3);
    /**
     * Blur radius given to BlurTransformation in displayBlur. It is set to 20 in the static block
     * and is not final, so code in the same package can change it before a load.
     */
    static int blurvalue;

    static {
        // Runs once, when the class is first used, so MyApplicationAssistant.sInstance must
        // already be set by then. MemoryCategory.LOW scales Glide's memory cache and bitmap pool
        // to half their configured size, so the 130 MiB set in MyGlideModule becomes about 65 MiB
        // each.
        Glide.get(MyApplicationAssistant.sInstance).setMemoryCategory(MemoryCategory.LOW);
        blurvalue = 20;
    }

    /**
     * Loads a local file. A null or missing file gets icon_default set directly, without starting
     * any Glide request.
     */
    public static void display(File file, ImageView imageView) {
        Context context = imageView.getContext();
        // Glide.with throws for a destroyed Activity, so every method bound to a view returns
        // before touching Glide in that case.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (file != null && file.exists()) {
            // The memory category is global to the Glide instance, not to this request, so setting
            // it again here only restores LOW if something else changed it.
            Glide.get(imageView.getContext()).setMemoryCategory(MemoryCategory.LOW);
            Glide.with(imageView)
                    .load(file)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.icon_default);
        }
    }

    /**
     * Dispatches on the runtime type of the model so each kind gets its own placeholder and
     * caching. A String gets ic_default_banner, and an Integer is unboxed and used as a resource
     * id. Anything else, null included, goes straight to Glide with the banner placeholder.
     */
    public static void displayOBJ(Object file, ImageView imageView) {
        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }

        if (file instanceof File) {
            display((File) file, imageView);
        } else if (file instanceof String) {
            display((String) file, imageView, R.mipmap.ic_default_banner);
        } else if (file instanceof Uri) {
            display((Uri) file, imageView);
        } else if (file instanceof Integer) {
            display((int) file, imageView);
        } else {
            // DiskCacheStrategy.ALL keeps both the fetched source data and the decoded, resized
            // result on disk.
            Glide.with(imageView)
                    .load(file)
                    .placeholder(R.mipmap.ic_default_banner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .into(imageView);
        }
    }

    /**
     * Loads a content or file Uri, showing image_placehold until the request finishes or fails.
     */
    public static void display(Uri file, ImageView imageView) {
        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.get(imageView.getContext()).setMemoryCategory(MemoryCategory.LOW);
        Glide.with(imageView)
                .load(file)
                .placeholder(R.mipmap.image_placehold)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(imageView);
    }

    /**
     * The int is passed to Glide as a drawable resource id, such as R.mipmap.icon_default.
     */
    public static void display(int file, ImageView imageView) {
        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.get(imageView.getContext()).setMemoryCategory(MemoryCategory.LOW);
        Glide.with(imageView)
                .load(file)
                .into(imageView);
    }

    /**
     * Avatars go through the same int-placeholder string loader as other images and differ only in
     * the placeholder shown.
     */
    public static void displayAvatar(String url, ImageView imageView) {
        display(url, imageView, R.mipmap.icon_avatar_placeholder);
    }

    // 静态变量，用于设置AES密钥
    public static String AES_KEY = "YOUR_AES_KEY";

    /**
     * 判断 URL 的路径是否以 ".aes" 结尾
     */
    public static boolean isAESFile(String url) {
        try {
            String path = new URL(url).getPath();
            // 判断路径是否以 ".aes" 结尾
            return path.toLowerCase().endsWith(".aes");
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * This Drawable-placeholder variant differs from the int variant in two ways. It caches plain
     * URLs with DiskCacheStrategy.ALL, and it tags the view before checking for an empty string.
     */
    public static void display(String str, ImageView imageView, Drawable drawable) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }

        String fileName = null;
        // Any exception from building the name or the directory is swallowed. The view's
        // row_index_key tag is then left as it was, and the load still goes ahead.
        try {
            // 生成文件名
            fileName = CXAESUtil.encryptFileName(AES_KEY, str);
            // 在图片缓存目录下得到对应文件路径，存入 tag
            File encryptedFile = new File((DptLoadImage.getImgFile(imageView.getContext())), fileName);
            imageView.setTag(R.id.row_index_key, encryptedFile.getAbsolutePath());
        } catch (Exception e) {
        }

        Glide.get(imageView.getContext()).setMemoryCategory(MemoryCategory.LOW);

        // A null or empty string loads the placeholder drawable itself, so the view is reset
        // instead of keeping a previous image.
        if (TextUtils.isEmpty(str)) {
            Glide.with(imageView).load(drawable).into(imageView);
            return;
        }
        // Exceptions thrown while building or starting either request are swallowed, so a failure
        // here never reaches the caller.
        try {
            // Encrypted URLs are loaded into the view entirely by DptLoadImage.loadStable. Only
            // the plain branch below builds its request in this class.
            if (isAESFile(str)) {
                DptLoadImage.loadStable(Glide.with(imageView), str, imageView, drawable);
            } else {
                // The timeout is in milliseconds, so a plain download gives up after 10 seconds
                // and the error drawable, the same as the placeholder, is shown. IMMEDIATE puts
                // the request ahead of lower-priority loads waiting in Glide's queues.
                Glide.with(imageView)
                        .load(str)
                        .timeout(10000)
                        .priority(Priority.IMMEDIATE)
                        .placeholder(drawable)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .listener(new RequestListener<Drawable>() {
                            // Returning false from both callbacks lets Glide carry on with its
                            // default handling, so the view still receives the image or the error
                            // drawable.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                return false;
                            }
                        })
                        .error(drawable)
                        .into(imageView);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Follows the same flow as the Drawable variant, but returns on an empty string before any
     * tagging. It caches plain URLs with DiskCacheStrategy.AUTOMATIC, which lets Glide decide what
     * to store on disk based on where the data came from.
     */
    public static void display(String str, ImageView imageView, int drawable) {

        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }

        if (TextUtils.isEmpty(str)) {
            Glide.with(imageView).load(drawable).into(imageView);
            return;
        }
        String fileName = null;
        try {
            // 生成文件名
            fileName = CXAESUtil.encryptFileName(AES_KEY, str);
            // 在图片缓存目录下得到对应文件路径，存入 tag
            File encryptedFile = new File((DptLoadImage.getImgFile(imageView.getContext())), fileName);
            imageView.setTag(R.id.row_index_key, encryptedFile.getAbsolutePath());
        } catch (Exception e) {
        }

        Glide.get(imageView.getContext()).setMemoryCategory(MemoryCategory.LOW);

        if (TextUtils.isEmpty(str)) {
            Glide.with(imageView).load(drawable).into(imageView);
            return;
        }
        try {
            if (isAESFile(str)) {
                // Here DptLoadImage.loadStable receives the placeholder as a resource id rather
                // than a Drawable.
                DptLoadImage.loadStable(Glide.with(imageView), str, imageView, drawable);
            } else {
                Glide.with(imageView)
                        .load(str)
                        .timeout(10000)
                        .priority(Priority.IMMEDIATE)
                        .placeholder(drawable)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .skipMemoryCache(false)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                return false;
                            }
                        })
                        .error(drawable)
                        .into(imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null string sets image_placehold at once, while an empty string reaches display, which
     * loads the placeholder through Glide. The nested try keeps even a failing setImageResource
     * from reaching the caller.
     */
    public static void displayMediaImg(String str, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (str == null) {
            imageView.setImageResource(R.mipmap.image_placehold);
            return;
        }

        try {
            display(str, imageView, R.mipmap.image_placehold);
        } catch (Exception e) {
            try {
                imageView.setImageResource(R.mipmap.image_placehold);
            } catch (Exception exception) {

            }
        }
    }

    /**
     * Receives the outcome of displayDrawable: callback gets the loaded Drawable, and displayFail
     * gets a fixed message.
     */
    public interface DrawableCallback {
        void callback(Drawable drawable);

        void displayFail(String msg);
    }

    /**
     * Through this, DptLoadImage hands back the request it prepared for an encrypted URL, or null
     * when it could not prepare one. The receiver adds its own options and starts the request.
     */
    public interface OnLoadCallback {
        void onRequestBuilderCallback(RequestBuilder requestBuilder);
    }

    /**
     * Loads into a SimpleTarget rather than a view, so the caller receives the Drawable itself. A
     * destroyed Activity returns before the empty-string check, so in that case neither callback
     * method fires.
     */
    public static void displayDrawable(Context context, String str, DrawableCallback callback) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            if (callback != null) {
                callback.displayFail("显示图片失败!");
            }
            return;
        }

        Glide.get(context).setMemoryCategory(MemoryCategory.LOW);


        if (isAESFile(str)) {
            DptLoadImage.load(Glide.with(context), str, context, new OnLoadCallback() {
                @Override
                public void onRequestBuilderCallback(RequestBuilder requestBuilder) {

                    // A null builder is reported through displayFail, the same way a failed plain
                    // load is.
                    if (requestBuilder == null) {
                        if (callback != null) {
                            callback.displayFail("显示图片失败!");
                        }
                        return;
                    }


                    ((RequestBuilder) requestBuilder
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false))
                            .listener(new RequestListener<Drawable>() {
                                // Failures are reported from the listener because the SimpleTarget
                                // below only handles success. The caller therefore needs both the
                                // listener and the target to learn every outcome.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                    if (callback != null) {
                                        callback.displayFail("显示图片失败!");
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                    return false;
                                }
                            })
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    if (callback != null) {
                                        callback.callback(resource);
                                    }
                                }
                            });


                }
            });
        } else {
            // Plain URLs wait up to 100000 ms, ten times as long as the view loaders, before
            // failing.
            Glide.with(context)
                    .load(str)
                    .timeout(100000)
                    .priority(Priority.IMMEDIATE)
                    .placeholder(R.mipmap.icon_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            if (callback != null) {
                                callback.displayFail("显示图片失败!");
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (callback != null) {
                                callback.callback(resource);
                            }
                        }
                    });
        }
    }

    public interface BitmapCallback {
        void callback(Bitmap bitmap);

        void displayFail(String msg);
    }

    /**
     * Unlike displayDrawable, an empty string is answered before the destroyed-Activity check.
     * icon_default is decoded from the application's resources, so the callback fires even when
     * the Activity is gone.
     */
    public static void displayBitmap(Context context, String str, BitmapCallback bitmapCallback) {
        if (TextUtils.isEmpty(str)) {
            if (bitmapCallback != null) {
                bitmapCallback.callback(BitmapFactory.decodeResource(MyApplicationAssistant.sInstance.getResources(), R.mipmap.icon_default));
            }
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.get(context).setMemoryCategory(MemoryCategory.LOW);

        if (isAESFile(str)) {
            DptLoadImage.asBitmapload(Glide.with(context), str, context, new OnLoadCallback() {
                @Override
                public void onRequestBuilderCallback(RequestBuilder requestBuilder) {
                    // A null builder means the encrypted source could not be prepared: as for a
                    // plain load failure, the caller gets the default icon.
                    if (requestBuilder == null) {
                        if (bitmapCallback != null) {
                            bitmapCallback.callback(BitmapFactory.decodeResource(MyApplicationAssistant.sInstance.getResources(), R.mipmap.icon_default));
                        }
                        return;
                    }
                    requestBuilder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (bitmapCallback != null) {
                                bitmapCallback.callback(resource);
                            }
                        }
                    });
                }
            });
        } else {
            // asBitmap comes before load so that the request decodes to a Bitmap, which the
            // SimpleTarget<Bitmap> below requires.
            Glide.with(context)
                    .asBitmap()
                    .priority(Priority.IMMEDIATE)
                    .load(str)
                    .placeholder(R.mipmap.icon_default)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (bitmapCallback != null) {
                                bitmapCallback.callback(resource);
                            }
                        }

                        // A failed plain load still calls callback, with the decoded default icon,
                        // so the caller receives a Bitmap rather than a failure message.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (bitmapCallback != null) {
                                bitmapCallback.callback(BitmapFactory.decodeResource(MyApplicationAssistant.sInstance.getResources(), R.mipmap.icon_default));
                            }
                        }
                    });
        }
    }

    /**
     * Shows the image blurred with radius blurvalue. thumbnail(0.3f) also loads the same model at
     * 30% of the target size, so a small blurred version can appear before the full one.
     */
    public static void displayBlur(String str, ImageView imageView, int drawable) {

        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }

        if (TextUtils.isEmpty(str)) {
            Glide.with(imageView).load(drawable).into(imageView);
            return;
        }
        String fileName = null;
        try {
            // 生成文件名
            fileName = CXAESUtil.encryptFileName(AES_KEY, str);
            // 在图片缓存目录下得到对应文件路径，存入 tag
            File encryptedFile = new File((DptLoadImage.getImgFile(imageView.getContext())), fileName);
            imageView.setTag(R.id.row_index_key, encryptedFile.getAbsolutePath());
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Glide.get(imageView.getContext()).setMemoryCategory(MemoryCategory.LOW);

        if (isAESFile(str)) {

            DptLoadImage.load(Glide.with(imageView), str, imageView.getContext(), new OnLoadCallback() {
                @Override
                public void onRequestBuilderCallback(RequestBuilder requestBuilder) {

                    // When DptLoadImage cannot prepare a request, the method returns and the view
                    // keeps whatever it showed, since no placeholder is set on this path.
                    if (requestBuilder == null) {
                        return;
                    }

                    ((RequestBuilder) requestBuilder.thumbnail(0.3f)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .skipMemoryCache(false)
                            .transform(new BlurTransformation(blurvalue)))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                    return false;
                                }
                            })
                            .into(imageView);

                }
            });
        } else {
            // Plain URLs use DiskCacheStrategy.ALL, a 100000 ms timeout and the given placeholder.
            // The encrypted path above sets AUTOMATIC and no timeout or placeholder in this class.
            Glide.with(imageView)
                    .load(str)
                    .timeout(100000)
                    .transform(new BlurTransformation(blurvalue))
                    .priority(Priority.IMMEDIATE)
                    .placeholder(drawable)
                    .thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            return false;
                        }
                    })
                    .into(imageView);
        }

    }

    /**
     * Empties Glide's memory cache, bitmap pool and array pool but not the disk cache. Glide
     * requires this call on the main thread.
     */
    public static void clearCacheAll(View view) {
        Glide.get(view.getContext()).clearMemory();
    }

    public static void clearCacheAll(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Posts the clear to the view's message queue so that it runs on the UI thread later. The
     * Runnable reads the context again because the Activity can be destroyed before it runs, and
     * every exception is dropped.
     */
    public static void clearCacheWith(View view) {
        if (view == null) {
            return;
        }
        try {
            Context context = view.getContext();
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (view.getContext() != null && !(view.getContext() instanceof Activity) || !((Activity) view.getContext()).isDestroyed()) {
                            Glide.with(((Context)view.getContext())).clear(view);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Cancels any pending request and releases its resource before clearing the drawable, so a
     * late result cannot reappear in the view.
     */
    public static void clearImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).clear(imageView);
        imageView.setImageDrawable(null);
        imageView.invalidate();
    }

    /**
     * Cache clearing is left wholly to DptLoadImage.
     */
    public static void clearCache(Context context) {
        DptLoadImage.clearCache(context);
    }


}
