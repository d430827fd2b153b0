/*
 * Reads an asset or a file path fully into a String decoded as UTF-8 through one shared read loop,
 * and joins directory and file names with the platform separator.
 */
package com.hy.multiapp.master.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取（UTF-8 文本）
 */
public class FileUtils {

    public static String readAssetFile(Context context, String fileName) throws IOException {
        // try-with-resources closes the stream even when reading throws; the IOException still
        // reaches the caller.
        try (InputStream in = context.getAssets().open(fileName)) {
            return readStream(in);
        }
    }

    public static String readFile(Context context, String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return readStream(in);
        }
    }

    // name 为空时返回目录本身
    public static String joinPath(String dir, String name) {
        if (TextUtils.isEmpty(name)) {
            return dir;
        }
        // A separator is added only when dir lacks one: "a/" with "b" and "a" with "b" both give
        // "a/b".
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 only at end of stream and may return fewer than 8192 bytes, so exactly n
        // bytes are copied each time.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
