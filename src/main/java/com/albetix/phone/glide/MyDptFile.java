package com.albetix.phone.glide;

import android.content.Context;

import java.io.File;

/**
 * An encrypted image file for Glide, with the placeholder (a resource id or a Drawable) to show
 * while it loads. Two models of the same path are the same image.
 */
public class MyDptFile {
    private final File file;
    private final Object placeholder;
    private final Context context;

    public MyDptFile(File file, Object placeholder, Context context) {
        this.file = file;
        this.placeholder = placeholder;
        this.context = context;
    }

    public File getFile() {
        return file;
    }

    @Override
    public boolean equals(Object o) {
        // Only the path counts: the placeholder and the context are left out of equality.
        return o instanceof MyDptFile && ((MyDptFile) o).file.getAbsolutePath().equals(file.getAbsolutePath());
    }

    @Override
    public int hashCode() {
        // Hashes the same path that equals compares, keeping the two consistent.
        return file.getAbsolutePath().hashCode();
    }
}
