/*
 * Wraps the static FilePathUtils helpers in one process-wide object bound to the application
 * context, so callers hold an instance instead of passing a Context on every call. Besides
 * forwarding calls, it caches the default teacher image file and builds names for per-key files in
 * the storage root.
 */
package com.valdara.tsm.utils;

import android.content.Context;

import com.valdara.tsm.R;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.regex.Pattern;

public class FilePathUtilsMvpWrapper {
    /**
     * Created lazily by the first getInstance call. The context from that first call is kept, and
     * later arguments are ignored.
     */
    private static FilePathUtilsMvpWrapper INSTANCE;
    private Context context;
    private File defaultTeacherFile;

    private FilePathUtilsMvpWrapper(Context appContext) {
        // Keeps the application context, so the long-lived singleton never holds on to an
        // activity.
        this.context = appContext.getApplicationContext();
    }

    public static FilePathUtilsMvpWrapper getInstance(Context appContext) {
        if (INSTANCE == null) {
            INSTANCE = new FilePathUtilsMvpWrapper(appContext);
        }
        return INSTANCE;
    }

    public File getRawRecordingFile() {
        return FilePathUtils.getRawRecordingFile(context);
    }

    public File getReferenceRawRecordingFile() {
        return FilePathUtils.getReferenceRawRecordingFile(context);
    }

    public File getOrCreateUserMetadataFile() {
        return FilePathUtils.getOrCreateDummyUserMetadataFile(context);
    }

    public File createTempFile(String prefix, String ext) {
        return FilePathUtils.createTempFile(context, prefix, ext);
    }

    /**
     * Reuses the cached file while it still exists on disk. Otherwise it copies the drawable
     * resource byte for byte into content/thumbs/school_teacher_img_default.jpg and updates the
     * cache.
     */
    public File getDefaultTeacherFile() {
        if (FilePathUtils.isExist(defaultTeacherFile)) {
            return defaultTeacherFile;
        } else {
            defaultTeacherFile = FilePathUtils.createFileFromResource(context, R.drawable.ic_teacher_english,
                    FilePathUtils.getThumbnail(context, "school_teacher_img_default"));
        }
        return defaultTeacherFile;
    }

    public File getFileInTempDir(String fileName, String ext) {
        return FilePathUtils.getFileInTempDir(context, fileName, ext);
    }

    public void copyFile(File src, File dst) throws IOException {
        FilePathUtils.copyFile(src, dst);
    }

    /**
     * Behaves like FilePathUtils.listFilesMatching: it accepts partial name matches, throws
     * IllegalArgumentException for a non-directory, and returns null when listing fails.
     */
    public File[] listFilesMatching(File dir, String regex) {
        if (!dir.isDirectory()) {
            throw new IllegalArgumentException(dir + " is no directory.");
        }
        final Pattern p = Pattern.compile(regex); // careful: could also throw an exception!
        return dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return p.matcher(file.getName()).find();
            }
        });
    }

    public File getOrCreateApplicationDir() {
        return FilePathUtils.getOrCreateApplicationDir(context);
    }

    public String calculateMD5(File mediaFile) {
        return FilePathUtils.calculateMD5(mediaFile);
    }

    public boolean isExist(File mediaFile) {
        return FilePathUtils.isExist(mediaFile);
    }

    public File getUserMixFile(String key) {
        // For key "abc" this resolves to abc_userMix.mp4 in the storage root; nothing is created.
        return new File(getOrCreateApplicationDir(), key + "_userMix.mp4");
    }

    public File getRawFileInAppDir(String key) {
        // Uses the same pattern without an extension, so "abc" becomes abc_raw.
        return new File(getOrCreateApplicationDir(), key + "_raw");
    }
}
