package com.valdara.widget;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    /**
     * Extracts irrespective of compression type and writes it to the destination.
     * Also, will ensure directory creation
     */
    public static void extractAssets(Context context, String source, String destination) throws IOException {
        InputStream is = context.getAssets().open(source);
        unzip(is, destination);
    }

    public static void unzip(InputStream source, String destination) throws IOException {
        InputStream is = source;
        ZipInputStream zis = null;
        try {
            String filename;
            zis = new ZipInputStream(is);
            ZipEntry ze;
            byte[] buffer = new byte[2048];
            int count;
            // The trailing separator stops a sibling such as "dest2" from matching the prefix
            // "dest".
            String destRoot = new File(destination).getCanonicalPath() + File.separator;

            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();

                // skip entries that would be written outside the destination
                File target = new File(destination, filename);
                String targetPath = target.getCanonicalPath();
                // Entries like "../x" resolve outside the root and are skipped; an entry that
                // resolves to the root itself passes.
                if (!targetPath.startsWith(destRoot) && !(targetPath + File.separator).equals(destRoot)) {
                    continue;
                }

                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    File fmd = new File(destination, filename);
                    fmd.mkdirs();
                    continue;
                }

                // Parent folders are not created here, so a file entry must come after its
                // directory entry.
                File fo = new File(destination, filename);
                FileOutputStream fout = new FileOutputStream(fo);

                // read returns -1 at the end of the current entry.
                while ((count = zis.read(buffer)) > 0) {
                    fout.write(buffer, 0, count);
                }

                zis.closeEntry();
                fout.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (zis != null) zis.close();
        }
    }
}
