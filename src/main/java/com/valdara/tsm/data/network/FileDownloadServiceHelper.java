/*
 * Downloads a file into a temporary file and reports progress as a Flowable of integer
 * percentages. The work runs inside Flowable.create, so nothing starts until subscription, and it
 * runs on the subscribing thread. A missing network or any non-200 status ends the stream with an
 * error. When the body has been fully written and the stream not disposed, the temp file is
 * renamed onto the target file. LATEST backpressure keeps only the newest percentage for a slow
 * subscriber.
 */
package com.valdara.tsm.data.network;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.network.generators.UploadDownloadServiceGenerator;
import com.valdara.tsm.data.network.services.DownloadService;
import com.valdara.tsm.utils.FilePathUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class FileDownloadServiceHelper {

    private static final String TAG_LOG = "FileDownloadServiceHelp";

    public static Flowable<Integer> download(TSMApp.ApiAdditionalInfo apiAdditionalInfo, String fileUrl, File existingFile, File newFile) {
        return Flowable.create(emitter -> {
            // One-element array so the anonymous Disposable and the copy loop share a mutable
            // flag; disposing sets it and the loop stops before the next chunk.
            boolean[] esCancelled = new boolean[1];
            esCancelled[0] = false;
            emitter.setDisposable(new Disposable() {
                @Override
                public void dispose() {
                    esCancelled[0] = true;
                }

                @Override
                public boolean isDisposed() {
                    return esCancelled[0];
                }
            });
            InputStream is = null;
            FileOutputStream fos = null;

            try {
                if (!apiAdditionalInfo.isNetworkConnected()) {
                    throw new NoNetworkException(1001);
                } else {
                    Call<ResponseBody> downloadCall = UploadDownloadServiceGenerator.getInstance().create(DownloadService.class).downloadFile(fileUrl);
                    retrofit2.Response<ResponseBody> response = downloadCall.execute();

                    if (response.code() != HttpURLConnection.HTTP_OK) {
                        throw new UnknownServerException(response.code());
                    }
                    ResponseBody responseBody = response.body();
                    // OkHttp reports -1 when the length is unknown; then no progress values are
                    // emitted, only completion.
                    long size = responseBody.contentLength();
                    is = responseBody.byteStream();

                    fos = new FileOutputStream(newFile);
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        while (!esCancelled[0] && (count = is.read(data)) > 0) {
                            total += count;
                            // publishing the progress....
                            fos.write(data, 0, count);
                            if (size > 0) {
                                // Multiplying before dividing keeps integer precision: 4096 of
                                // 10000 bytes gives 409600 / 10000 = 40.
                                int percent = (int) ((total * 100) / size);
                                emitter.onNext(percent);
                            }
                        }

                        fos.flush();
                        // After a successful rename newFile no longer exists, so the clean-up
                        // below only removes a partial or unrenamed download.
                        if (!esCancelled[0]) newFile.renameTo(existingFile);

                        if(!emitter.isCancelled()) emitter.onComplete();
                    } else {
                        throw new UnknownServerException(response.code());
                    }
                }
            } catch (Exception e) {
                if(!emitter.isCancelled()) emitter.onError(e);
            } finally {
                if (is != null) is.close();
                if (fos != null) fos.close();
                if (FilePathUtils.isExist(newFile)) {
                    // Clean up the temp file if it remains
                    newFile.delete();
                }
            }
        }, BackpressureStrategy.LATEST);

    }
}
