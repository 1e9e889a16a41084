package com.albetix.phone.glide;

import com.albetix.phone.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the ".aes" images: AES/ECB/PKCS5Padding under the 16 bytes of MD5(key), so that a
 * key of any length gives a valid AES key; and the cache file name of an image URL.
 */
public class CXAESUtil {

    /** The same file name, safe on any file system, for the same URL every time. */
    public static String encryptFileName(String key, String url) {
        // The key is part of the hashed text, so the same URL under another key names another
        // file.
        return MD5Util.getMD5(key + url);
    }

    public static byte[] decrypt(byte[] data, String key) throws Exception {
        // MD5 always gives 16 bytes, so this is AES-128 whatever the key's length.
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        // A wrong key or a cut file usually fails the padding check, and then this throws.
        return cipher.doFinal(data);
    }

    /** Writes the plain image of an encrypted file to outPath. */
    public static void decryptFile(File encrypted, String outPath, String key) throws Exception {
        // Reads the whole file into memory, then decrypts it in one go.
        byte[] plain = decrypt(Files.readAllBytes(encrypted.toPath()), key);
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            out.write(plain);
        }
    }
}
