package com.valdara.karaoke.engine;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a song's metadata archive on its own thread. The archive's first two file entries, in
 * archive order, become the two output files. The listener hears onProgress (the fraction of
 * outputs written), then onStarted and onFinished once both are written, or onError.
 */
final class ZipExtractor extends Thread {
    private final String zipPath;
    private final String[] outputPaths;
    private final EngineListener listener;

    ZipExtractor(String zipPath, String firstOutputPath, String secondOutputPath, EngineListener listener) {
        super("ZipExtractor");
        this.zipPath = zipPath;
        this.outputPaths = new String[] {firstOutputPath, secondOutputPath};
        this.listener = listener;
    }

    @Override
    public void run() {
        int written = 0;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[16 * 1024];
            ZipEntry entry;
            while (written < outputPaths.length && (entry = zis.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                try (OutputStream out = new FileOutputStream(outputPaths[written])) {
                    int count;
                    while ((count = zis.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                }
                written++;
                listener.onProgress((float) written / outputPaths.length);
            }
        } catch (IOException e) {
            listener.onError();
            return;
        }
        if (written < outputPaths.length) {
            listener.onError();
            return;
        }
        listener.onStarted();
        listener.onFinished();
    }
}
