/*
 * Decides where the app keeps its files and creates those folders on demand. Most paths hang off
 * one root: the primary external app-specific directory when storage is mounted, or else the
 * internal cache directory. Below that root sit DB, lomse and content, and inside content sit
 * thumbs, temp and certificates. The remaining helpers copy raw resources and whole files, compute
 * MD5 hashes, delete files and list files by regex. Many IO failures are swallowed, so callers may
 * get null, an empty string, or a file that was never written.
 */
package com.valdara.tsm.utils;

import android.content.Context;
import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class FilePathUtils {
    private static final String audioExt = ".m4a";
    private static final String videoExt = ".mp4";
    /**
     * Appended by getThumbnail, so a thumbnail named "abc" ends up as content/thumbs/abc.jpg.
     */
    private static final String thumbanilExt = ".jpg";
    private static final String certificateExt = ".png";
    private static final String TAG_LOG = FilePathUtils.class.getSimpleName();

    private static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The root is chosen afresh on every call, so if the storage state changes between calls, the
     * same name can resolve under different directories. Index 0 of getExternalFilesDirs is the
     * primary volume; when that entry is null, the code drops through to the cache directory.
     */
    public static File getOrCreateApplicationDir(Context context) {
        File appDir = null;
        if (isExternalStorageAvailable()) {
            final File[] files = context.getExternalFilesDirs(null);
            appDir = files[0];
        }
        if (appDir == null) {
            appDir = context.getCacheDir();
        }
        return appDir;
    }

    public static File getFileInAppDir(Context context, String fileName) {
        return new File(getOrCreateApplicationDir(context), fileName);
    }

    /**
     * The mkdirs result is ignored, so the returned directory may still be missing if creation
     * failed.
     */
    public static File getOrCreateDBDir(Context context) {
        File dbDir = new File(getOrCreateApplicationDir(context), "DB");
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }
        return dbDir;
    }

    public static File getOrCreateLomseDir(Context context) {
        File dbDir = new File(getOrCreateApplicationDir(context), "lomse");
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }
        return dbDir;
    }

    private static File getorCreateContentDir(Context context) {
        File contentDir = new File(getOrCreateApplicationDir(context), "content");
        if (!contentDir.exists()) {
            contentDir.mkdirs();
        }
        return contentDir;
    }

    private static File getFileInContentDir(Context context, String fileName) {
        return new File(getorCreateContentDir(context), fileName);
    }

    private static File getThumbnailDir(Context context) {
        File thumbnailDir = getFileInContentDir(context, "thumbs");
        // The .nomedia marker tells the Android media scanner to skip the folder. It is written
        // only when this call creates the directory, so a folder that already exists without it
        // never gets one, and a failure to create the marker is ignored.
        if (!thumbnailDir.exists()) {
            thumbnailDir.mkdirs();
            File nomedia = new File(thumbnailDir, ".nomedia");
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
            }
        }
        return thumbnailDir;
    }

    public static File getOrCreateTempDir(Context context) {
        File tempDir = getFileInContentDir(context, "temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
            File nomedia = new File(tempDir, ".nomedia");
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
            }
        }
        return tempDir;
    }

    public static File getCertificateDir(Context context) {
        File certificateDir = getFileInContentDir(context, "certificates");
        if (!certificateDir.exists()) {
            certificateDir.mkdirs();
            File nomedia = new File(certificateDir, ".nomedia");
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
            }
        }
        return certificateDir;
    }

    public static File getThumbnail(Context context, String thumbnailName) {
        return new File(getThumbnailDir(context), thumbnailName + thumbanilExt);
    }

    /**
     * The extension is appended exactly as given, so it must carry its own dot: "rec" with ".wav"
     * gives temp/rec.wav, while "rec" with "wav" gives temp/recwav.
     */
    public static File getFileInTempDir(Context context, String fileName, String ext) {
        return new File(getOrCreateTempDir(context), fileName + ext);
    }

    public static File createTempFileFromResource(Context context, int resourceID, String fileName) {
        // Writes straight into the root directory, not the temp folder, and replaces any existing
        // file with that name.
        File outFile = new File(getOrCreateApplicationDir(context), fileName);
        copyResource(context, resourceID, outFile);
        return outFile;
    }

    public static File createTempFile(Context context, String prefix, String ext) {
        File tempFile = null;
        try {
            // File.createTempFile needs a prefix of at least three characters and uses ".tmp" when
            // ext is null. An IOException leaves the result null.
            tempFile = File.createTempFile(prefix, ext, getOrCreateTempDir(context));
        } catch (IOException e) {
        }
        return tempFile;
    }

    public static File createFileFromResource(Context context, int resourceID, File outFile) {
        copyResource(context, resourceID, outFile);
        return outFile;
    }

    /**
     * Copies in 4 KB chunks and closes both streams in finally, whether or not the copy succeeded.
     * Resources.NotFoundException is unchecked and not caught here, so a bad resource id
     * propagates to the caller.
     */
    public static void copyResource(Context context, int resourceID, File outFile) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getResources().openRawResource(resourceID);
            outputStream = new FileOutputStream(outFile);
            byte buffer[] = new byte[1024 * 4];
            int read;
            // copy the raw resource into the target file
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Removes the partial output, so no truncated file is left behind.
            outFile.delete();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // let it go, we are closing anyways
            }
        }
    }

    /**
     * Returns the lowercase hex MD5 of the whole file, or an empty string if the file cannot be
     * read.
     */
    public static String calculateMD5(File file) {
        String resultantMD5 = "";
        try (InputStream is = new FileInputStream(file); ) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] dataBytes = new byte[1024 * 8];
            int nread = 0;
            while ((nread = is.read(dataBytes)) > 0) {
                md.update(dataBytes, 0, nread);
            }
            byte[] mdbytes = md.digest();
            BigInteger bigInt = new BigInteger(1, mdbytes);
            // The BigInteger with signum 1 stays non-negative, but toString(16) drops leading
            // zeros. Padding restores the width: a digest whose first byte is 0x0a prints as 31
            // digits starting with "a" and is padded to "0a...".
            resultantMD5 = String.format("%" + (32) + "s", bigInt.toString(16)).replace(' ', '0');
        } catch (NoSuchAlgorithmException | IOException e) {
        }

        return resultantMD5;
    }

    public static boolean isExist(File file) {
        return file != null && file.exists();
    }

    /**
     * Overwrites dst rather than appending to it. The force and sync calls push both files' data
     * to the device before the method returns, and any IOException reaches the caller.
     */
    public static void copyFile(File src, File dst) throws IOException {
        try (FileInputStream inStream = new FileInputStream(src);
             FileOutputStream outStream = new FileOutputStream(dst, false)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inChannel.force(true);
            outChannel.force(true);
            inStream.getFD().sync();
            outStream.getFD().sync();
        }
    }

    public static boolean delete(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * find() matches anywhere in the name, so the regex "mp4" also accepts "a.mp4.bak". A bad
     * regex throws PatternSyntaxException, and listFiles returns null if the directory cannot be
     * read.
     */
    public static File[] listFilesMatching(File root, String regex) {
        if (!root.isDirectory()) {
            throw new IllegalArgumentException(root + " is no directory.");
        }
        final Pattern p = Pattern.compile(regex); // careful: could also throw an exception!
        return root.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return p.matcher(file.getName()).find();
            }
        });
    }

    public static File getRawRecordingFile(Context context) {
        // Lives under the internal files directory, not the storage root, and neither the file nor
        // its folder is created here.
        return new File(context.getFilesDir() + "/sensi-sdk/rm");
    }

    public static File getReferenceRawRecordingFile(Context context) {
        return new File(context.getFilesDir() + "/sensi-sdk/vw.v.wav");
    }

    /**
     * writeChars stores each character as two UTF-16 bytes. The file is written only when missing,
     * and a failed write is ignored, so the returned file may be absent or partial.
     */
    public static File getOrCreateDummyUserMetadataFile(Context context) {
        File metadataFile = new File(FilePathUtils.getOrCreateApplicationDir(context), "userData.mat");
        if (!metadataFile.exists()) {
            try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(metadataFile))) {
                dos.writeChars("This is a dummy user meta data file");
                dos.flush();
            } catch (IOException e) {
            }
        }
        return metadataFile;
    }
}
