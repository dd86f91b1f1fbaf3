/*
 * Defines the parts of a file-download screen: value classes describing what to fetch, a listener
 * for the outcome, and the view, presenter and interactor roles. A DownloadInfo carries an ordered
 * list of ContentInfo entries plus an optional listener. The presenter walks that list one entry
 * at a time, asking the interactor for a progress stream per file and for cache writes, and asking
 * the view for progress-dialog updates and temp files.
 */
package com.valdara.tsm.contentDownloader;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.cache.Key;

import io.reactivex.Flowable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface ContentDownloaderContract {

    interface ContentDownloaderListener{
        void onDownloadSuccess();
        /**
         * Receives a code derived from the thrown error, or a default code when a downloaded file
         * fails its hash check.
         */
        void onDownloadFail(int errorCode);
    }

    class DownloadInfo{
        private List<ContentInfo> contentInfos;
        private ContentDownloaderListener listener;
        /**
         * When true and more than one entry is given, the presenter gives the first entry 1
         * percent of the bar and later entries 99.
         */
        private boolean isMediaMetaDownload;

        public DownloadInfo(List<ContentInfo> contentInfos, boolean isMediaMetaDownload) {
            this.contentInfos = contentInfos;
            this.isMediaMetaDownload = isMediaMetaDownload;
        }

        public ContentDownloaderListener getListener() {
            return listener;
        }

        /**
         * The listener is not a constructor argument, so it must be set before the download starts
         * for the outcome to be reported.
         */
        public void setListener(ContentDownloaderListener listener) {
            this.listener = listener;
        }

        boolean isMediaMetaDownload() {
            return isMediaMetaDownload;
        }

        public List<ContentInfo> getContentInfos() {
            return contentInfos;
        }
    }

    class ContentInfo{
        private String url;
        private String filePath;
        private Key key;
        private int type;
        private boolean checkHash;
        private boolean saveInCache;
        /**
         * Filled in through setHash after construction; with checkHash on, a null hash makes the
         * download fail.
         */
        private String hash;

        public ContentInfo(int type, String url, String filePath, Key key, boolean checkHash, boolean saveInCache) {
            this.type = type;
            this.url = url;
            this.filePath = filePath;
            this.key = key;
            this.checkHash = checkHash;
            this.saveInCache = saveInCache;
        }

        Key getKey() {
            return key;
        }

        boolean isSaveInCache() {
            return saveInCache;
        }

        String getUrl() {
            return url;
        }

        String getFilePath() {
            return filePath;
        }

        String getHash() {
            return hash;
        }

        int getType() {
            return type;
        }

        boolean isCheckHash() {
            return checkHash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }
    }

    interface View extends MvpView{
        void prepareProgressBar(String message, boolean cancel);
        void showProgressBar();
        void setProgressBarIndeterminate(boolean indeterminate);
        void updateProgress(int progress);
        void dismissProgressBar();
        DownloadInfo getDownloadInfo();
        File createTempFile(String prefix, String ext);
    }

    interface Presenter<V extends View, I extends Interactor> extends MvpPresenter<View, Interactor> {
        void startDownload(DownloadInfo downloadInfo);
        void cancel();
    }

    interface Interactor extends MvpInteractor{
        /**
         * The presenter reads each emitted value as a percentage and hashes or caches destination
         * once the stream completes.
         */
        Flowable<Integer> downloadFile(String srcPath, File destination, File tempFile);
        void saveInCache(Key key, File file);
    }

    /**
     * Source retention keeps this annotation out of compiled classes; the constants are plain ints
     * for ContentInfo's type.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ContentType{
        int DIRECT_FROM_URL = 1;
        int SONG_TEST = 2;
        int CONTEST_SONG_TEST = 3;
        int SONG_PRACTICE = 4;
        int CONTEST_SONG_PRACTICE = 5;
        int TECHNIQUE = 6;
        int SIGHT_READING = 7;
    }
}
