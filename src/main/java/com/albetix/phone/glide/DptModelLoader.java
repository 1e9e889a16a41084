/*
 * Lets Glide load a MyDptFile. The factory builds the loader, and buildLoadData gives Glide a
 * cache key and a fetcher. The fetcher reads the whole file, decrypts it with CXAESUtil under
 * ImgLoader.AES_KEY and hands the plain bytes on as a stream.
 */
package com.albetix.phone.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Loads a MyDptFile as the decrypted image.
 */
public class DptModelLoader implements ModelLoader<MyDptFile, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull MyDptFile model, int width, int height, @NonNull Options options) {
        // The cache key is the file's absolute path, so two models of the same path share Glide's
        // cached image, as MyDptFile's equals also holds.
        return new LoadData<>(new ObjectKey(model.getFile().getAbsolutePath()), new DataFetcher<InputStream>() {
            @Override
            public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
                try {
                    // The whole file is read and decrypted in memory; a wrong key or bad padding
                    // throws, and the error reaches onLoadFailed.
                    byte[] plain = CXAESUtil.decrypt(Files.readAllBytes(model.getFile().toPath()), ImgLoader.AES_KEY);
                    callback.onDataReady(new ByteArrayInputStream(plain));
                } catch (Exception e) {
                    callback.onLoadFailed(e);
                }
            }

            // Nothing needs closing, because the stream only wraps a byte array.
            @Override
            public void cleanup() {
            }

            // Once started, the read and decryption run to the end; there is no step to stop
            // early.
            @Override
            public void cancel() {
            }

            @NonNull
            @Override
            public Class<InputStream> getDataClass() {
                return InputStream.class;
            }

            @NonNull
            @Override
            public DataSource getDataSource() {
                // LOCAL tells Glide the data came from the device, not from the network.
                return DataSource.LOCAL;
            }
        });
    }

    @Override
    public boolean handles(@NonNull MyDptFile model) {
        // Every MyDptFile is accepted, so no other loader is tried for it.
        return true;
    }

    public static class DptLoaderFactory implements ModelLoaderFactory<MyDptFile, InputStream> {
        @NonNull
        @Override
        public ModelLoader<MyDptFile, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Each build makes a new loader, which keeps no state.
            return new DptModelLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
