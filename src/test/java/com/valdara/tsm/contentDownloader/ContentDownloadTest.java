/*
 * Runs one song download the way a screen runs it: a ContentInfo carrying an expected MD5, a
 * DownloadInfo with a listener, and the downloader's presenter. The main looper is pumped until
 * the listener reports. The expected MD5 differs from the served file's, so the test expects the
 * default error code and no file left on disk.
 */
package com.valdara.tsm.contentDownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valdara.tsm.TestServer;
import com.valdara.tsm.utils.ErrorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/**
 * A song file is fetched as a screen fetches it, with the MD5 that the server gave: a file whose MD5 is another
 * is deleted, and the download fails instead of reporting success.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDownloadTest {

    @Test
    public void fileWithAnotherHashFailsTheDownload() throws Exception {
        TestServer.start();
        // A bare activity supplies the context and the files directory the download writes into.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getFilesDir(), "song-scale-walk.wav");
        ContentDownloaderContract.ContentInfo media = new ContentDownloaderContract.ContentInfo(ContentDownloaderContract.ContentType.SONG_PRACTICE,
                "http://127.0.0.1/files/audio/song-scale-walk.wav", file.getAbsolutePath(), null, true, false);
        media.setHash("0123456789abcdef0123456789abcdef");
        ContentDownloaderContract.DownloadInfo download = new ContentDownloaderContract.DownloadInfo(Collections.singletonList(media), false);
        // A one-element array, because the listener's methods cannot assign a local variable. It
        // stays null until the listener reports, and 0 stands for success.
        Integer[] outcome = {null};
        download.setListener(new ContentDownloaderContract.ContentDownloaderListener() {
            @Override
            public void onDownloadSuccess() {
                outcome[0] = 0;
            }

            @Override
            public void onDownloadFail(int errorCode) {
                outcome[0] = errorCode;
            }
        });

        // Subscribing the presenter starts the download.
        new ContentDownloaderView(activity, download).createPresenter().subscribe();
        long deadline = System.currentTimeMillis() + 20_000;
        // The main looper is advanced in 50 ms steps, with short sleeps in between so background
        // threads can deliver, for at most 20 s.
        while (outcome[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(Integer.valueOf(ErrorUtils.DEFAULT_ERROR_CODE), outcome[0]);
        assertFalse(file.exists());
    }
}
