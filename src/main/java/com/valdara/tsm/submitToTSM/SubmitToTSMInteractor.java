/*
 * Serves the submission flow with two kinds of work: reading and changing stored PendingUpload
 * records through PendingUploadRepository, and making server calls through services built by
 * UserServiceGenerator. Each of the three network methods picks its service the same way.
 * isContest is checked first, then isAudition, and the curriculum service is the fallback. Every
 * call runs through execute(), and its checked exceptions go straight to the caller without being
 * caught.
 */
package com.valdara.tsm.submitToTSM;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.db.repository.PendingUploadRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.data.network.model.SubmitUrlResponse;
import com.valdara.tsm.data.network.model.VerifyAttemptRequest;
import com.valdara.tsm.data.network.services.AuditionService;
import com.valdara.tsm.data.network.services.UserContestService;
import com.valdara.tsm.data.network.services.UserCurriculumService;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class SubmitToTSMInteractor extends BaseInteractor implements SubmitToTSMContract.Interactor{
    private static final String TAG_LOG = "SubmitToTSMInteractor";

    /**
     * These three fields are final and set once in the constructor; the UserRepository is held by
     * BaseInteractor.
     */
    private final PendingUploadRepository pendingUploadRepository;
    private final TSMApp.ApiAdditionalInfo info;
    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;

    /**
     * userRepository is handed to BaseInteractor, and every network method later reads it back to
     * build its service generator.
     */
    @Inject
    public SubmitToTSMInteractor(UserRepository userRepository, PendingUploadRepository pendingUploadRepository, TSMApp.ApiAdditionalInfo info, FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
        super(userRepository);
        this.pendingUploadRepository = pendingUploadRepository;
        this.info = info;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
    }

    @Override
    public List<PendingUpload> getPendingUploads() {
        // Returns the repository's list as it is, with no filtering or copying.
        List<PendingUpload> pendingUploads = pendingUploadRepository.getAllPendingUploads();

        return pendingUploads;
    }

    @Override
    public List<PendingUpload> getPendingUploads(String id){
        // Same as the no-argument version, but the id is passed to the repository to narrow the
        // records.
        List<PendingUpload> pendingUploads = pendingUploadRepository.getAllPendingUploads(id);

        return pendingUploads;
    }

    @Override
    public TSMApp.ApiAdditionalInfo getApiAdditionalInfo() {
        return info;
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        return filePathUtilsMvpWrapper;
    }

    @Override
    public void delete(PendingUpload pendingUpload) {
        pendingUploadRepository.delete(pendingUpload);
    }

    @Override
    public void update(PendingUpload pendingUpload){
        pendingUploadRepository.update(pendingUpload);
    }

    @Override
    public SubmitAllowed.Response checkSubmitToTsmAllowed(boolean isContest, String attempt_id, SubmitAllowed.ReviewType reviewType, boolean isAudition) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // The generator is fetched again on every call, using the injected info and the user
        // repository.
        UserServiceGenerator serviceGenerator = UserServiceGenerator.getInstance(info, userRepository);
        // The contest branch ignores reviewType and isAudition, so contest checks send only
        // attempt_id.
        if(isContest){
            UserContestService submitSubscriber = serviceGenerator.create(UserContestService.class);
            return submitSubscriber.checkContestSubmitAllowed(attempt_id).execute();
        }else {
            // For example, isContest=false and isAudition=true leads to
            // checkAuditionSubmitAllowed(attempt_id), and reviewType is not sent.
            if(isAudition){
                AuditionService submitSubscriber = serviceGenerator.create(AuditionService.class);
                return submitSubscriber.checkAuditionSubmitAllowed(attempt_id).execute();
            }else{
                UserCurriculumService submitSubscriber = serviceGenerator.create(UserCurriculumService.class);
                // Only the curriculum check sends reviewType together with attempt_id.
                return submitSubscriber.checkSubmitAllowed(attempt_id, reviewType).execute();
            }
        }
    }

    @Override
    public SubmitUrlResponse getSubmitToTsmMetadata(boolean isContest, String attempt_id, SubmitAllowed.ReviewType reviewType, int featureType, String songName, int durationInSecs, String filename, int fileSize, String metadataFilename, boolean isAudition) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // getApiAdditionalInfo() returns the same info field that the other two network methods
        // use directly.
        UserServiceGenerator serviceGenerator = UserServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository);
        // All three branches pass the same eight arguments in the same order; only isContest and
        // isAudition pick the endpoint, and isAudition is ignored when isContest is true.
        if(isContest){
            UserContestService userContestService = serviceGenerator.create(UserContestService.class);
            // fileSize and durationInSecs are int values, so a file size above Integer.MAX_VALUE
            // bytes cannot be expressed by this signature.
            return userContestService.getContestSubmitUrl(attempt_id, reviewType, featureType, songName, durationInSecs, filename, fileSize, metadataFilename).execute();
        }else{
            if(isAudition){
                AuditionService auditionService = serviceGenerator.create(AuditionService.class);
                return auditionService.getAuditionSubmitUrl(attempt_id, reviewType, featureType, songName, durationInSecs, filename, fileSize, metadataFilename).execute();
            }else{
                UserCurriculumService userCurriculumService = serviceGenerator.create(UserCurriculumService.class);
                return userCurriculumService.getSubmitUrl(attempt_id, reviewType, featureType, songName, durationInSecs, filename, fileSize, metadataFilename).execute();
            }
        }
    }

    @Override
    public void verifySubmit(VerifyAttemptRequest verifyAttemptRequest, boolean isContest, boolean isAudition) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        UserServiceGenerator userServiceGenerator = UserServiceGenerator.getInstance(info, userRepository);
        // Uses the same precedence as the other two methods, written as an else-if chain, so
        // contest wins over audition.
        if(isContest){
            UserContestService userContestService = userServiceGenerator.create(UserContestService.class);
            // The result of execute() is dropped, so an exception is the only way a failure
            // reaches the caller.
            userContestService.verifyContestAttempt(verifyAttemptRequest).execute();
        }else if(isAudition){
            AuditionService auditionService = userServiceGenerator.create(AuditionService.class);
            auditionService.verifyAuditionAttempt(verifyAttemptRequest).execute();
        }else {
            UserCurriculumService userCurriculumService = userServiceGenerator.create(UserCurriculumService.class);
            userCurriculumService.verifyAttempt(verifyAttemptRequest).execute();
        }
    }
}
