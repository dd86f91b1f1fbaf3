/*
 * Stores a signed-in user the way the login flow does, then queues two type-2 pending uploads: one
 * filed under that user's social login id and one under another id. It starts the upload service
 * in the foreground and runs the upload it started. Afterwards only the other user's row is left
 * and its raw file still exists, while the signed-in user's refused row and its raw file are gone.
 * The helpers pending and file build each row's JSON body from files written into the app's files
 * directory.
 */
package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.generators.AuthServiceGenerator;
import com.valdara.tsm.data.network.model.Auth;
import com.valdara.tsm.data.network.services.AuthService;
import com.valdara.tsm.submitToTSM.PendingSubmitToTsmInfo;
import com.valdara.tsm.submitToTSM.SubmitToTSMView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;

/** The upload service drops a submission the server refuses for good, and leaves other users' submissions alone. */
@RunWith(RobolectricTestRunner.class)
public class SubmitToTSMTest {

    @Test
    public void refusedUploadIsDroppedOtherUsersUploadKept() throws Exception {
        // The server has to be running before the access-token request below is made.
        TestServer.start();
        TSMApp app = (TSMApp) RuntimeEnvironment.getApplication();
        UserRepository users = app.getTsmComponent().getUserRepository();
        // A signed-in user, stored as the login flow stores one.
        String subject = "upload-" + UUID.randomUUID();
        Auth.AuthResponse auth = AuthServiceGenerator.getInstance(app.getApiAdditionalInfo(), users)
                .create(AuthService.class).getAccessToken(new Auth.AuthRequest("Google", subject)).execute();
        // All existing users are cleared so that this one is the signed-in user the service
        // uploads for.
        users.deleteUserWithAllData(true);
        User user = new User();
        user.setName("Uploader");
        user.setUserType(2);
        user.setSocialLoginId(subject);
        user.setAccessToken(auth.getToken().getAccessToken());
        user.setCreditScore(0L);
        users.insertUser(user);

        // The server knows no such attempt (16080101): a terminal answer.
        File raw = file(app, "refused_raw");
        pending(app, subject, "no-such-attempt", raw);
        // The other user's raw file is really written, so that the final existence check shows the
        // service left it in place and did not just find it missing.
        pending(app, "someone-else", "their-attempt", file(app, "theirs_raw"));

        app.startServiceInForeground(SubmitToTSMView.start(app, false));
        // Runs the upload that the service started, so the checks below see its outcome.
        EventSteps.runStartedUpload();

        List<PendingUpload> left = app.getDaoSession().getPendingUploadDao().loadAll();
        assertEquals(1, left.size());
        assertEquals("someone-else", left.get(0).getUserId());
        assertFalse(raw.exists());
        // The kept row's raw file path is read back from its own JSON body, the same way pending
        // stored it.
        assertTrue(new File(GsonFactory.getGsonInstance().fromJson(left.get(0).getJsonBody(), PendingSubmitToTsmInfo.class).getRawFilePath()).exists());
    }

    /**
     * Builds the submission info from the attempt id, a song name, and mix, meta and raw files;
     * the mix and meta files are named after the attempt id, so each attempt gets separate files.
     */
    private static void pending(TSMApp app, String userId, String attemptId, File raw) throws Exception {
        PendingSubmitToTsmInfo info = new PendingSubmitToTsmInfo(attemptId, "River Song", file(app, attemptId + "_mix").getPath(),
                file(app, attemptId + "_meta").getPath(), raw.getPath(), 1);
        PendingUpload upload = new PendingUpload();
        upload.setType(2);
        upload.setJsonBody(GsonFactory.getGsonInstance().toJson(info));
        upload.setUserId(userId);
        app.getDaoSession().getPendingUploadDao().insert(upload);
    }

    /**
     * Writes the file's own name into it as UTF-8 and replaces any earlier content, so the file
     * always exists and is never empty.
     */
    private static File file(TSMApp app, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes("UTF-8"));
        }
        return file;
    }
}
