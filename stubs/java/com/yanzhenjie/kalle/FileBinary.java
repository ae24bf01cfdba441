// Stand-in for the Kalle HTTP client's file part (com.yanzhenjie.kalle.FileBinary): only the members this
// app calls; the file is streamed through an OkHttp RequestBody that reports upload progress.
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file to send as one part of a multipart form. The content type is guessed from the file
 * name's extension.
 */
public class FileBinary {

    private final File file;
    private ProgressBar<FileBinary> progressBar;

    public FileBinary(File file) {
        this.file = file;
    }

    /**
     * Sets the listener told of the upload progress (percent) on the main thread.
     */
    public FileBinary onProgress(ProgressBar<FileBinary> progressBar) {
        this.progressBar = progressBar;
        return this;
    }

    String fileName() {
        return file.getName();
    }

    String contentType() {
        String name = file.getName().toLowerCase(Locale.ENGLISH);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    /**
     * The file as an OkHttp body that reads it in chunks and reports each new percentage.
     */
    RequestBody toRequestBody() {
        final MediaType mediaType = MediaType.parse(contentType());
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length();
                long written = 0;
                int lastPercent = -1;
                byte[] buffer = new byte[8192];
                InputStream in = new FileInputStream(file);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, read);
                        written += read;
                        int percent = total > 0 ? (int) (written * 100 / total) : 100;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            reportProgress(percent);
                        }
                    }
                } finally {
                    in.close();
                }
                if (lastPercent != 100) {
                    reportProgress(100);
                }
            }
        };
    }

    private void reportProgress(final int percent) {
        final ProgressBar<FileBinary> bar = progressBar;
        if (bar == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                bar.progress(FileBinary.this, percent);
            }
        });
    }
}
