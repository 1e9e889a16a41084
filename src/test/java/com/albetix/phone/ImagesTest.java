/*
 * Checks image loading through ImgLoader by comparing the colour at the centre of what a 40×40
 * ImageView draws with the colour the server uses for each path. Plain, empty and failing URLs are
 * covered first. Then ".aes" images are checked: shown decoded, kept in a disk cache so a second
 * display downloads nothing, and removed by clearCache. The native graphics mode makes drawables
 * really paint into a bitmap, so pixels can be read.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.glide.DptLoadImage;
import com.albetix.phone.glide.DptModelLoader;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.glide.MyDptFile;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Each call builds a new MainActivity and adds a fresh 40×40 view to its content frame, so no
     * load reuses an earlier view.
     */
    private ImageView view() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView view = new ImageView(activity);
        ((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .addView(view, new FrameLayout.LayoutParams(40, 40));
        return view;
    }

    /**
     * Draws the drawable into a 40×40 ARGB bitmap and reads pixel (20, 20), its centre.
     */
    private static int centre(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 40, 40);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(20, 20);
    }

    /** Glide decodes as RGB_565, so each channel may differ by a few steps. */
    private static boolean near(int a, int b) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is not compared. For example,
        // 0xFF8040 against 0xF88444 differs by 7, 4 and 4, so it passes the limit of 8.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF)) > 8) return false;
        }
        return true;
    }

    private static void shows(ImageView view, int color) {
        // Polls until a drawable is set and its centre matches. A placeholder shown mid-load just
        // keeps the wait going, unless the placeholder is the expected colour.
        ServerRule.waitUntil(() -> view.getDrawable() != null && near(centre(view.getDrawable()), color));
    }

    @Test
    public void plainEmptyAndFailingUrls() {
        ImageView view = view();
        ImgLoader.display(rule.server.url() + "/img/a.png", view, R.mipmap.icon_default);
        shows(view, StandInServer.colorOf("/img/a.png"));

        // The placeholder colour is read by drawing the same resource, so both the empty and the
        // failing URL must end on that icon.
        int placeholder = centre(view.getContext().getDrawable(R.mipmap.icon_default));
        ImageView empty = view();
        ImgLoader.display("", empty, R.mipmap.icon_default);
        shows(empty, placeholder);

        ImageView failing = view();
        // Nothing is expected to answer on port 1, so the load fails and the placeholder must
        // stay.
        ImgLoader.display("http://127.0.0.1:1/img/b.png", failing, R.mipmap.icon_default);
        shows(failing, placeholder);

        // An encrypted image that the server answers with an error: a bitmap caller gets the
        // default icon, and nothing is left in the cache.
        ImgLoader.clearCache(failing.getContext());
        AtomicReference<Bitmap> bitmap = new AtomicReference<>();
        ImgLoader.displayBitmap(failing.getContext(), rule.server.url() + "/config/none.png.aes", new ImgLoader.BitmapCallback() {
            @Override
            public void callback(Bitmap b) {
                bitmap.set(b);
            }

            @Override
            public void displayFail(String msg) {
            }
        });
        // Only the callback sets the reference, and displayFail is left empty, so the wait ends on
        // the bitmap the caller is handed.
        ServerRule.waitUntil(() -> bitmap.get() != null);
        // The cache was cleared before this load, so an empty listing shows the failed answer left
        // no file behind.
        assertEquals(0, DptLoadImage.getEptCachePath(failing.getContext()).list().length);
    }

    @Test
    public void encryptedImageIsDecryptedShownAndCachedUntilCleared() {
        String url = rule.server.url() + "/img/c.png.aes";
        int color = StandInServer.colorOf("/img/c.png");
        shows(displayEncrypted(url), color);
        // The server counts one download after the first display.
        assertEquals(1, rule.server.imageDownloads.size());
        // Glide's registry must list DptModelLoader first for MyDptFile models; the dummy file and
        // nulls only pick the model type.
        assertTrue(Glide.get(view().getContext()).getRegistry()
                .getModelLoaders(new MyDptFile(new File("x"), null, null)).get(0) instanceof DptModelLoader);

        // A new view for the same URL is served from the disk cache, so the download count stays
        // at 1.
        shows(displayEncrypted(url), color);
        assertEquals(1, rule.server.imageDownloads.size());

        File cache = DptLoadImage.getEptCachePath(view().getContext());
        ImgLoader.clearCache(view().getContext());
        assertFalse(cache.exists());
    }

    private ImageView displayEncrypted(String url) {
        ImageView view = view();
        ImgLoader.display(url, view, R.mipmap.icon_default);
        return view;
    }
}
