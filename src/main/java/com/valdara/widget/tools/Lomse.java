/*
 * Loads the native lomse library and wraps one native engine instance behind a long handle. open
 * extracts bundled assets to app storage once per process to find the fonts directory, then
 * creates an instance at 196 dpi. computeLines loads a MusicXML file against a bitmap and returns
 * float values, render draws at a horizontal offset, and release destroys the instance.
 */
package com.valdara.widget.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valdara.widget.ZipExtractor;

import java.io.File;
import java.io.IOException;

/**
 * Detailed lomse API
 */
public class Lomse {

    static {
        System.loadLibrary("sensi-lomse");
    }

    private static String fontsPath = null;

    public static Lomse open(Context c) throws IOException {
        // If extraction throws, fontsPath stays unset so the next open retries it.
        if (TextUtils.isEmpty(fontsPath)) {
            final String lomsePath = "lomse";
            File lomse = new File(c.getFilesDir(), lomsePath);

            ZipExtractor.extractAssets(c, lomsePath, lomse.getAbsolutePath());

            fontsPath = new File(lomse, "fonts").getAbsolutePath() + File.separator;
        }

        return new Lomse(c, fontsPath, 196.0f);
    }


    private long nativeHandle = 0;

    private Lomse(Context context, String fontsPath, float dpi) {
        nativeHandle = create(context, fontsPath, dpi);
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public void release() {
        // Zeroing the handle turns a second release, such as finalize after an explicit release,
        // into a no-op.
        if (0 != nativeHandle) {
            destroy(nativeHandle);
            nativeHandle = 0;
        }
    }

    public void render(float offset) {
        draw(nativeHandle, offset);
    }

    public float[] computeLines(String musicXmlPath, Bitmap bitmap, int scrollType) {
        return init(nativeHandle, musicXmlPath, bitmap, scrollType);
    }

    private native long create(Context context, String fontsPath, float dpi);

    private native void destroy(long instance);

    private native float[] init(long instance, String musicXmlFile, Bitmap bitmap, int scrollType);

    private native void draw(long instance, float xOffset);

}
