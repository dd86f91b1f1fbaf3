/*
 * Uploads a file with a blocking Retrofit call, reporting progress and checking for interruption
 * through the listeners attached to the ProgressRequestBody. It throws NoNetworkException before
 * any request when the device is offline, and UnknownServerException carrying the status code for
 * any response other than 200.
 */
package com.valdara.tsm.data.network;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.network.generators.UploadDownloadServiceGenerator;
import com.valdara.tsm.data.network.model.ProgressRequestBody;
import com.valdara.tsm.data.network.model.ProgressRequestBody.InterruptListener;
import com.valdara.tsm.data.network.model.ProgressRequestBody.ProgressListener;
import com.valdara.tsm.data.network.services.UploadService;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class FileUploadServiceHelper {

    private static final String TAG_LOG = "FileUploadServiceHelp";

    public static void upload(TSMApp.ApiAdditionalInfo apiAdditionalInfo, String uploadUrl, File file, InterruptListener interruptListener, ProgressListener progressListener) throws NoNetworkException, IOException, UnknownServerException {

        if (!apiAdditionalInfo.isNetworkConnected()) {
            throw new NoNetworkException(1001);
        } else {
            ProgressRequestBody body = new ProgressRequestBody.Builder(file)
                    .setProgressListener(progressListener)
                    .setInterruptListener(interruptListener)
                    .build();
            Call<ResponseBody> uploadCall = UploadDownloadServiceGenerator.getInstance().create(UploadService.class).upload(uploadUrl, body);
            // execute blocks the calling thread until the body has been sent and the response has
            // arrived; transport failures surface as IOException.
            retrofit2.Response<ResponseBody> response = uploadCall.execute();
            if (response.code() != HttpURLConnection.HTTP_OK) {
                throw new UnknownServerException(response.code());
            }
        }


    }

}
