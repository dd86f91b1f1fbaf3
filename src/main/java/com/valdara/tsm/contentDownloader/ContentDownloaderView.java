/*
 * Implements the download view on an Android ProgressDialog and supplies the presenter with its
 * DownloadInfo, temp files and error handling. createPresenter builds the presenter from the app's
 * Dagger component, and that constructor queues the download at once. The dialog is created later
 * by prepareProgressBar, and every other dialog method does nothing until that has happened.
 */
package com.valdara.tsm.contentDownloader;

import android.app.ProgressDialog;
import android.content.Context;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.di.component.TSMComponent;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.FilePathUtils;

import java.io.File;

public class ContentDownloaderView implements ContentDownloaderContract.View{

    private Context context;
    private ProgressDialog progressDialog;
    private ContentDownloaderContract.DownloadInfo downloadInfo;
    private ContentDownloaderContract.Presenter presenter;

    public ContentDownloaderView(Context context, ContentDownloaderContract.DownloadInfo
            downloadInfo) {
        this.context = context;
        this.downloadInfo = downloadInfo;
    }

    public ContentDownloaderContract.Presenter createPresenter(){
        TSMComponent tsmComponent = TSMApp.getContext().getTsmComponent();
        // The presenter field is assigned only after the constructor returns, but the cancel
        // listener reads it when the user cancels, by which point it is set.
        return presenter = new ContentDownloaderPresenter<>(this, tsmComponent.provideContentDownloaderInteractor(), tsmComponent.provideBaseScheduler());
    }

    @Override
    public void dismissProgressBar() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void showProgressBar() {
        if (progressDialog != null)
            progressDialog.show();
    }

    @Override
    public void updateProgress(int amount) {
        if (progressDialog != null)
            progressDialog.setProgress(amount);
    }

    @Override
    public void setProgressBarIndeterminate(boolean indeterminate) {
        if (progressDialog != null)
            progressDialog.setIndeterminate(indeterminate);
    }

    @Override
    public void prepareProgressBar(String message, boolean cancelable) {
        // Each call builds a new dialog, replacing the reference to any earlier one.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);

        // Only a cancelable dialog forwards cancel to the presenter; touches outside never cancel
        // it.
        if (cancelable)
            progressDialog.setOnCancelListener(dialog -> presenter.cancel());
    }

    @Override
    public ContentDownloaderContract.DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    @Override
    public File createTempFile(String fileName, String extension) {
        return FilePathUtils.createTempFile(context, fileName, extension);
    }

    @Override
    public void handleSystemError(int errorCode) {
        ErrorUtils.handleError(context, errorCode);
    }
}
