/*
 * Drives a sequential download of the files listed in the view's DownloadInfo, showing one
 * progress dialog for the whole batch. The constructor queues startDownload, and on the UI thread
 * checkAndStartDownloading sizes the progress share per file and shows the dialog.
 * initAndStartNextDownload then fetches entries in order, and each completion checks the hash,
 * caches the file, and either starts the next entry or finishes. Progress fields and
 * currentDownloadItemIndex are shared across these callbacks, and each outcome that ends the batch
 * goes through notifyAndShutOffDownloader, which dismisses the dialog and reports to the listener.
 */
package com.valdara.tsm.contentDownloader;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.FilePathUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class ContentDownloaderPresenter<V extends ContentDownloaderContract.View, I extends ContentDownloaderContract.Interactor>
        extends BasePresenter<ContentDownloaderContract.View, ContentDownloaderContract.Interactor>
        implements ContentDownloaderContract.Presenter<ContentDownloaderContract.View, ContentDownloaderContract.Interactor>{

    private final static String TAG_LOG = "ContentDownloaderPrese";
    private static final int META_PROGRESS_PROPORTION = 1;
    private static final int MEDIA_PROGRESS_PROPORTION = 99;

    private List<ContentDownloaderContract.ContentInfo> contentInfos;
    private ContentDownloaderContract.ContentInfo currentDownloadingContentInfo;
    /**
     * currentDownloadItemIndex points at the next entry to fetch, so it equals totalDownloadItems
     * once the last entry has started.
     */
    private int progressionSteps, initialProgress = 0, currentDownloadItemIndex, totalDownloadItems;
    private boolean progressBarShown;
    private Disposable subscribe;
    private int errorCode = -1;
    /**
     * This initializer runs after the super constructor call and before startDownload below, so it
     * sees whatever view the base class has stored.
     */
    private ContentDownloaderContract.DownloadInfo downloadInfo = getView().getDownloadInfo();
    private ContentDownloaderContract.ContentDownloaderListener listener;

    public ContentDownloaderPresenter(ContentDownloaderContract.View mvpView, ContentDownloaderContract.Interactor mvpInteractor,
                                      BaseSchedulerProvider schedulerProvider) {
        super(mvpView, mvpInteractor, schedulerProvider);
        // The argument is not read; checkAndStartDownloading works from the downloadInfo field
        // taken from the view.
        startDownload(downloadInfo);
    }

    @Override
    public void startDownload(ContentDownloaderContract.DownloadInfo downloadInfo) {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(o -> checkAndStartDownloading()));
    }

    @Override
    public void cancel() {
        // Disposing stops only the current file's stream, and no listener callback follows, since
        // neither the error nor the completion handler fires.
        subscribe.dispose();
    }

    private void checkAndStartDownloading() {
        ContentDownloaderContract.DownloadInfo downloadInfo = this.downloadInfo;
        listener = downloadInfo.getListener();
        contentInfos = downloadInfo.getContentInfos();
        if(contentInfos.size() > 1){
            if(downloadInfo.isMediaMetaDownload()){
                progressionSteps = META_PROGRESS_PROPORTION;
            }else{
                // Each file gets an even integer share, so 3 files give 33 each. In a
                // media-plus-meta batch the first file gets 1, and later files are set to 99 on
                // completion.
                progressionSteps = 100 / contentInfos.size();
            }
        }else{
            progressionSteps = 100;
        }
        // prepareProgressBar must come first, because the view creates its dialog there and
        // ignores the other dialog calls until then.
        getView().prepareProgressBar(downloadInfo.isMediaMetaDownload() ? "Fetching your song. This will take a minute.": "Please wait....", true);
        getView().setProgressBarIndeterminate(true);
        getView().showProgressBar();
        progressBarShown = true;
        updateProgressBarAndStartDownload();
    }

    private void notifyAndShutOffDownloader() {
        if (progressBarShown) {
            getView().dismissProgressBar();
        }
        if (listener != null) {
            if (errorCode != -1) {
                listener.onDownloadFail(errorCode);
            } else {
                listener.onDownloadSuccess();
            }
        }
    }

    private void startDownloading(String srcPath, File destination) {
        // A temp file named after the destination is created per download. The subscription is
        // kept for cancel() and also added to the composite disposable, so it is cleared with the
        // presenter.
        subscribe = getInteractor().downloadFile(srcPath, destination, getView().createTempFile(destination.getName(), null))
                .subscribeOn(getScheduler().io(), false)
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(progress -> updateProgress(progress), throwable -> handleThrowable(throwable),
                        () -> onDownloadComplete(destination));
        getCompositeDisposable().add(subscribe);
    }

    private void handleThrowable(Throwable throwable) {
        errorCode = ErrorUtils.getErrorCode(throwable);
        notifyAndShutOffDownloader();
    }

    private void updateProgress(int progress) {
        if (totalDownloadItems == 1) {
            getView().updateProgress(progress);
            return;
        }
        // Maps a file's 0–100 into its share. With 3 files, 50 percent of the second gives 33 + 33
        // * 0.5 = 49.5, which is cast to 49. In a media batch the second file at 50 gives 1 + 99 *
        // 0.5 = 50.
        int progressValue = (int) (initialProgress + (progressionSteps * (progress / 100f)));
        getView().updateProgress(progressValue);
    }

    private void onDownloadComplete(File destination) {
        // A missing or mismatching MD5 hash deletes the file and ends the download as failed.
        if (currentDownloadingContentInfo.isCheckHash()) {
            String fileHash = FilePathUtils.calculateMD5(destination);
            if (currentDownloadingContentInfo.getHash() == null || !currentDownloadingContentInfo.getHash().equals(fileHash)) {
                destination.delete();
                errorCode = ErrorUtils.DEFAULT_ERROR_CODE;
                notifyAndShutOffDownloader();
                return;
            } else {
                checkAndSaveInCache(destination);
            }
        } else {
            checkAndSaveInCache(destination);
        }
        // currentDownloadItemIndex was advanced when this file started, so equality means the last
        // entry just finished.
        if (totalDownloadItems == currentDownloadItemIndex) { // End Download
            notifyAndShutOffDownloader();
            return;
        }
        if(downloadInfo.isMediaMetaDownload() && totalDownloadItems > 1){
            // Both values are reset rather than added to, so every file after the first in a media
            // batch again spans 1 to 100.
            initialProgress = META_PROGRESS_PROPORTION;
            progressionSteps = MEDIA_PROGRESS_PROPORTION;
        }else{
            initialProgress = initialProgress + progressionSteps;
        }
        initAndStartNextDownload();
    }

    private void updateProgressBarAndStartDownload() {
        totalDownloadItems = contentInfos.size();
        getView().setProgressBarIndeterminate(false);
        initAndStartNextDownload();
    }

    private void initAndStartNextDownload() {
        // The post-increment reads the current entry and moves the index on; with an empty list
        // this get(0) throws.
        currentDownloadingContentInfo = contentInfos.get(currentDownloadItemIndex++);
        String srcPath = currentDownloadingContentInfo.getUrl();
        startDownloading(srcPath, new File(currentDownloadingContentInfo.getFilePath()));
    }

    private void checkAndSaveInCache(File destination) {
        if (currentDownloadingContentInfo.isSaveInCache()) {
            getInteractor().saveInCache(currentDownloadingContentInfo.getKey(), destination);
        }
    }
}
