/*
 * Maps a sound URL to a cached file: a "sound" folder in the app cache directory, named by the
 * lowercase MD5 hex of the URL plus ".amr". The same URL always gives the same name, so a player
 * can find an earlier download by URL alone.
 */
package com.selveno.fastdoor.module.order.sounds;

import com.selveno.fastdoor.App;

import java.io.File;
import java.security.MessageDigest;

public class SoundFile {
    private static SoundFile instance;

    private SoundFile() {}

    public static SoundFile getInstance() {
        if (instance == null) {
            instance = new SoundFile();
        }
        return instance;
    }

    /**
     * Creates the folder on first use, so callers can build paths in it directly.
     */
    public String getFileParent() {
        File dir = new File(App.getInstances().getCacheDir(), "sound");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public String getFileName(String url) {
        return convert(url) + ".amr";
    }

    public static String convert(String url) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform's default charset to turn the URL into bytes.
            messageDigest.update(url.getBytes());
            return getHashString(messageDigest);
        } catch (Exception e) {

        }
        return null;
    }

    private static String getHashString(MessageDigest messageDigest) {
        StringBuilder ret = new StringBuilder();
        for (byte bs : messageDigest.digest()) {
            // Writes each digest byte as two hex digits, high nibble first. For example, byte -1
            // gives (−1>>4)&15 = 15 and −1&15 = 15, so "ff". The 16 MD5 bytes give 32 characters.
            ret.append(Integer.toHexString((bs >> 4) & 15));
            ret.append(Integer.toHexString(bs & 15));
        }
        return ret.toString();
    }
}
