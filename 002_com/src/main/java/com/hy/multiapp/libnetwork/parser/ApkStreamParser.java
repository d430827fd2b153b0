/*
 * Stream parser that writes the reply body to savePath through StreamParser, after first creating
 * the cache directory when one is given.
 */
package com.hy.multiapp.libnetwork.parser;

import com.hy.multiapp.libnetwork.delegate.EncryptorDelegate;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;
import rxhttp.wrapper.parse.StreamParser;

/**
 * 断点续传下载 APK 到 savePath，进度由 StreamParser 报告；APK 为明文，encryptor 不参与
 */
public class ApkStreamParser extends StreamParser {
    private final String cacheDirPath;

    public ApkStreamParser(String savePath, String cacheDirPath, EncryptorDelegate encryptor) {
        super(savePath);
        this.cacheDirPath = cacheDirPath;
    }

    @Override
    public String onParse(Response response) throws IOException {
        if (cacheDirPath != null) {
            // mkdirs also creates missing parent directories, and when they already exist it
            // returns false rather than throwing.
            new File(cacheDirPath).mkdirs();
        }
        return super.onParse(response);
    }
}
