/*
 * Streams a file as an OkHttp request body while reporting upload percentage and letting the
 * caller stop partway through. Builder collects the file and the two optional listeners. Build
 * then hands them to the private constructor and setters, so they cannot be changed afterwards.
 * OkHttp calls contentType and contentLength for the headers and writeTo to send the bytes. In
 * writeTo, each 4096-byte chunk is preceded by an interrupt check and followed by a progress
 * report.
 */
package com.valdara.tsm.data.network.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    private static final String TAG_LOG = "ProgressRequestBody";

    private File fileToUpload;

    private ProgressListener progressListener;

    private InterruptListener interruptListener;

    public static class Builder {

        private final File fileToUpload;

        private ProgressListener progressListener;

        private InterruptListener interruptListener;

        public Builder(File fileToUpload) {
            this.fileToUpload = fileToUpload;
        }

        public Builder setProgressListener(ProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder setInterruptListener(InterruptListener interruptListener) {
            this.interruptListener = interruptListener;
            return this;
        }

        public ProgressRequestBody build() {
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(fileToUpload);
            progressRequestBody.setInterruptListener(interruptListener);
            progressRequestBody.setProgressListener(progressListener);
            return progressRequestBody;
        }

    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public interface InterruptListener {
        boolean isInterrupted();
    }

    private ProgressRequestBody(File fileToUpload) {
        this.fileToUpload = fileToUpload;
    }

    private ProgressRequestBody setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;

    }

    private ProgressRequestBody setInterruptListener(InterruptListener interruptListener) {
        this.interruptListener = interruptListener;
        return this;

    }

    @Override
    public okhttp3.MediaType contentType() {
        return okhttp3.MediaType.parse("application/octet-stream");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Progress for a 10000-byte file: 4096 bytes gives 100*4096/10000 = 40, 8192 gives 81 and
        // 10000 gives 100. Multiplying before dividing keeps integer precision, and the long
        // arithmetic avoids int overflow.
        byte[] chunk = new byte[4096];
        long fileLength = fileToUpload.length();
        FileInputStream fis = new FileInputStream(fileToUpload);
        long uploadedBytes = 0;

        try (FileInputStream in = fis) {
            int read;
            while ((read = in.read(chunk)) != -1) {
                // Stop uploading once the caller asks to interrupt
                if (interruptListener != null && interruptListener.isInterrupted()) {
                    // Returns without throwing, so the try block still closes the stream and no
                    // further bytes are written.
                    return;
                }
                uploadedBytes += read;
                sink.write(chunk, 0, read);
                if (progressListener != null) {
                    // Called after every chunk, so a large file may report the same percentage
                    // many times in a row before it rises.
                    progressListener.onProgress((int) (100 * uploadedBytes / fileLength));
                }
            }
        }
    }

    @Override
    public long contentLength() throws IOException {
        // Read from the file on each call, so it matches what writeTo sends only if the file does
        // not change between the two calls.
        return fileToUpload.length();
    }
}
