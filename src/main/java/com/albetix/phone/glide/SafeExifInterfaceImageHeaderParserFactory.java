/*
 * Replaces Glide's ExifInterface-based header parser with one that never reads the stream or
 * buffer. It reports every image type as unknown and every orientation as unrotated, so this entry
 * in the parser list does no EXIF parsing.
 */
package com.albetix.phone.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class SafeExifInterfaceImageHeaderParserFactory {

        private static final String TAG = "SafeExifParser";

        /**
         * 替换默认的 ExifInterfaceImageHeaderParser 为安全版本
         * 在 AppGlideModule 的 registerComponents 中调用
         */
        public static void replaceExifInterfaceParser(@NonNull List<ImageHeaderParser> parsers) {
            // Only the first ExifInterfaceImageHeaderParser is replaced, and in place, so the
            // order of the parsers is kept. A list without one is left unchanged.
            for (int i = 0; i < parsers.size(); i++) {
                ImageHeaderParser parser = parsers.get(i);
                if (parser instanceof ExifInterfaceImageHeaderParser) {
                    parsers.set(i, new SafeExifInterfaceImageHeaderParser());
                    return;
                }
            }
        }

        public static class SafeExifInterfaceImageHeaderParser implements ImageHeaderParser {

            /**
             * The constructor is private, so instances come only from replaceExifInterfaceParser.
             */
            private SafeExifInterfaceImageHeaderParser() {
            }

            /**
             * Returning UNKNOWN makes Glide ask the next parser in the list for the type.
             */
            @Override
            public ImageType getType(@NonNull InputStream is) throws IOException {
                try {
                    return ImageType.UNKNOWN;
                } catch (Exception e) {
                    return ImageType.UNKNOWN;
                }
            }

            @Override
            public ImageType getType(@NonNull ByteBuffer buffer) throws IOException {
                try {
                    return ImageType.UNKNOWN;
                } catch (Exception e) {
                    return ImageType.UNKNOWN;
                }
            }

            /**
             * 1 is the EXIF orientation for an image that needs no rotation. Glide stops at the
             * first parser that reports an orientation, so if this parser is reached, the image is
             * shown as stored.
             */
            @Override
            public int getOrientation(@NonNull InputStream is, @NonNull ArrayPool byteArrayPool)
                    throws IOException {
                return 1;
            }

            @Override
            public int getOrientation(@NonNull ByteBuffer byteBuffer, @NonNull ArrayPool byteArrayPool)
                    throws IOException {
                return 1;
            }
        }
    }
