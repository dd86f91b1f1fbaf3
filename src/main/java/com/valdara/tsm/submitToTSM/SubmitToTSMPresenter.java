/*
 * Uploads the current user's pending song submissions from a background service. On the io
 * scheduler it puts the service in the foreground, optionally deletes user files that no pending
 * upload refers to, then processes each pending upload for the user in turn. For each upload it
 * asks the server whether submission is allowed, uploads the media, meta and raw files in that
 * order (skipping any already marked uploaded and saving the row after each), verifies the attempt
 * with the returned token, then removes the row and files. The notification fields are shared
 * between this loop and the progress callback, and the service is stopped when the loop ends,
 * whether or not the uploads succeeded.
 */
package com.valdara.tsm.submitToTSM;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.network.FileUploadServiceHelper;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.data.network.model.SubmitUrlResponse;
import com.valdara.tsm.data.network.model.VerifyAttemptRequest;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.FilePathUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class SubmitToTSMPresenter<V extends SubmitToTSMContract.View, I extends SubmitToTSMContract.Interactor>
		extends BasePresenter<SubmitToTSMContract.View, SubmitToTSMContract.Interactor>
		implements SubmitToTSMContract.Presenter<SubmitToTSMContract.View, SubmitToTSMContract.Interactor> {
	private static final String TAG_LOG = SubmitToTSMPresenter.class.getSimpleName();
	private static final String CHANNEL_ID = "tsm_song_upload";
	/**
	 * Used both for the foreground notification and the per-song progress notification, so each
	 * upload's notification replaces the previous one.
	 */
	private static final int NOTIFICATION_ID = 101;

	/**
	 * Set at the start of each run before any upload begins; startUpload(PendingUpload),
	 * publishProgress and the finally block all rely on it being assigned by then.
	 */
	private SubmitToTSMContract.NotificationManager notificationManager;
	/**
	 * Replaced with a fresh builder for each pending upload; publishProgress updates whichever
	 * builder belongs to the upload in progress.
	 */
	private SubmitToTSMContract.NotificationBuilder notificationBuilder;

	/**
	 * Set on each run; when false, deleteUserFiles does nothing and cleanup keeps the meta and
	 * media files, deleting only the row and the raw file.
	 */
	private boolean doCleanUpFiles;

	SubmitToTSMPresenter(SubmitToTSMContract.View view, SubmitToTSMContract.Interactor interactor,
						 BaseSchedulerProvider baseSchedulerProvider) {
		super(view, interactor, baseSchedulerProvider);
	}

	@Override
	public void startUpload(boolean doCleanupFiles) {
		CompositeDisposable compositeDisposable = getCompositeDisposable();
		// A single dummy item carries the whole run onto the io scheduler so that file and network
		// work stays off the calling thread.
		Disposable disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
				.map(item -> {
					try {
						this.doCleanUpFiles = doCleanupFiles;

						this.notificationManager = getView().getNotificationManager();
						// This is a local variable, so the field keeps no builder until the first
						// upload creates its own.
						SubmitToTSMContract.NotificationBuilder notificationBuilder = getView().getNotificationBuilder();
						notificationBuilder.createNotification(CHANNEL_ID, "Uploading Song");
						getView().startForeground(NOTIFICATION_ID, notificationBuilder.build());

						processUpload();
					} finally {
						// Runs even when processing throws, so the service always leaves the
						// foreground and stops itself after one pass.
						getView().stopServiceForeground(true);
						getView().stopService();
					}
					return item;
				})
				.subscribeOn(getScheduler().io())
				.subscribe();
		compositeDisposable.add(disposable);
	}

	@Override
	public void destroy() {
		getView().stopServiceForeground(true);
		super.destroy();
	}

	private void processUpload() {
		// Pruning happens before any upload, so files belonging to rows that are still pending are
		// kept for the loop below.
		deleteUserFiles();

		User user = getInteractor().getUser();
		// A missing user or a user of type 1 gets no uploads; the service still stops through the
		// caller's finally block.
		if (user == null || user.getUserType() == 1) {
			return;
		}
		String socialLoginId = user.getSocialLoginId();
		List<PendingUpload> pendingUploads = getInteractor().getPendingUploads(socialLoginId);
		for (PendingUpload pendingUpload: pendingUploads) {
			startUpload(pendingUpload);
		}

	}

	private void deleteUserFiles() {
		if (!doCleanUpFiles) {
			return;
		}
		File applicationDir = getInteractor().getFilePathUtilsMvpWrapper().getOrCreateApplicationDir();
		// Only files whose names start with digits followed by "_user" are candidates for
		// deletion.
		File[] files = FilePathUtils.listFilesMatching(applicationDir, "^[0-9]+_user");

		if (files == null) {
			return;
		}
		if (files.length == 0) {
			return;
		}
		LinkedList<File> userFiles = new LinkedList<>(Arrays.asList(files));
		Gson gson = GsonFactory.getGsonInstance();
		// This uses every pending upload, not only the current user's, so another user's queued
		// files are never pruned; a file is kept when it equals a referenced path.
		for (PendingUpload pendingUpload : getInteractor().getPendingUploads()) {
			try {
				PendingSubmitToTsmInfo pendingSubmitToTsmInfo = gson.fromJson(pendingUpload.getJsonBody(), PendingSubmitToTsmInfo.class);
				userFiles.removeFirstOccurrence(new File(pendingSubmitToTsmInfo.getRawFilePath()));
				userFiles.removeFirstOccurrence(new File(pendingSubmitToTsmInfo.getMediaFilePath()));
				userFiles.removeFirstOccurrence(new File(pendingSubmitToTsmInfo.getMetaFilePath()));
			} catch (JsonSyntaxException ex) {
				// A row whose JSON cannot be parsed can never be uploaded, so it is dropped here
				// and its files stay in the deletion list.
				getInteractor().delete(pendingUpload);
			}

		}

		for (File file: userFiles) {
			FilePathUtils.delete(file);
		}

	}

	private void startUpload(final PendingUpload pendingUpload) {
		CleanUpListener cleanUpListener = null;
		try {
			Gson gson = GsonFactory.getGsonInstance();
			final PendingSubmitToTsmInfo pendingSubmitToTsmInfo = gson.fromJson(pendingUpload.getJsonBody(), PendingSubmitToTsmInfo.class);
			// Deletes the row and the raw file in every case; meta and media files go only when
			// doCleanUpFiles is set.
			cleanUpListener = () -> {
				getInteractor().delete(pendingUpload);
				FilePathUtils.delete(new File(pendingSubmitToTsmInfo.getRawFilePath()));
				if (!doCleanUpFiles)
					return;
				FilePathUtils.delete(new File(pendingSubmitToTsmInfo.getMetaFilePath()));
				FilePathUtils.delete(new File(pendingSubmitToTsmInfo.getMediaFilePath()));
			};

			// Upload type 2 is a contest and 3 an audition; any other type takes its review type
			// from the JSON, and an unknown value there throws IllegalArgumentException, which
			// deletes the row.
			boolean isContest = pendingUpload.getType() == 2;
			boolean isAudition = pendingUpload.getType() == 3;
			SubmitAllowed.ReviewType type;
			if (isContest) {
				type = SubmitAllowed.ReviewType.ContestReview;
			} else if (isAudition) {
				type = SubmitAllowed.ReviewType.AuditionReview;
			} else {
				switch (pendingSubmitToTsmInfo.getReviewType()) {
					case 1:
						type = SubmitAllowed.ReviewType.CurriculamLineReview;
						break;
					case 2:
						type = SubmitAllowed.ReviewType.CurriculamVideoReview;
						break;
					case 3:
						type = SubmitAllowed.ReviewType.CurriculamCelebrityReview;
						break;
					default:
						throw new IllegalArgumentException("Invalid type - " + pendingSubmitToTsmInfo.getReviewType());
				}
			}

			SubmitAllowed.Response submitAllowed = getInteractor().checkSubmitToTsmAllowed(isContest,
					pendingSubmitToTsmInfo.getAttemptId(), type, isAudition);
			// A refusal is final: the row and its files are removed instead of being retried
			// later.
			if (!submitAllowed.isAllowed()) {
				cleanUpListener.onCleanUp();
				return;
			}

			notificationBuilder = getView().getNotificationBuilder();
			notificationBuilder.createNotification(CHANNEL_ID, "Uploading " + pendingSubmitToTsmInfo.getSongName());
			notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

			File mediaFile = new File(pendingSubmitToTsmInfo.getMediaFilePath());
			File metaFile = new File(pendingSubmitToTsmInfo.getMetaFilePath());
			File rawFile = new File(pendingSubmitToTsmInfo.getRawFilePath());
			FilePathUtilsMvpWrapper filePathUtilsMvpWrapper = getInteractor().getFilePathUtilsMvpWrapper();
			// Hashes are computed once and reused by every metadata request for this upload.
			String metaHash = filePathUtilsMvpWrapper.calculateMD5(metaFile);
			String mediaHash = filePathUtilsMvpWrapper.calculateMD5(mediaFile);
			String rawHash = filePathUtilsMvpWrapper.calculateMD5(rawFile);

			PendingUploadInfo pendingUploadInfo = new PendingUploadInfo(pendingSubmitToTsmInfo, metaFile,
					mediaFile, rawFile, metaHash, mediaHash, rawHash, isContest, isAudition);

			SubmitUrlResponse submitUrlResponse = null;
			// Each flag is saved right after its file uploads, so an interrupted run resumes with
			// the next file instead of sending the first again.
			if (!pendingSubmitToTsmInfo.isMediaFileUploaded()) {
				checkIfFileExists(mediaFile);
				// Metadata is fetched again before each file, so each upload uses URLs from a
				// fresh response.
				submitUrlResponse = getSubmitToTsmMetadata(pendingUploadInfo);
				uploadFile(pendingSubmitToTsmInfo.getMediaFilePath(), submitUrlResponse.getMediaUrl(), 0);
				pendingSubmitToTsmInfo.setMediaFileUploaded(true);
				pendingUpload.setJsonBody(gson.toJson(pendingSubmitToTsmInfo));
				getInteractor().update(pendingUpload);
			}

			if (!pendingSubmitToTsmInfo.isMetaFileUploaded()) {
				checkIfFileExists(metaFile);
				submitUrlResponse = getSubmitToTsmMetadata(pendingUploadInfo);
				uploadFile(pendingSubmitToTsmInfo.getMetaFilePath(), submitUrlResponse.getMetaUrl(), 100);
				pendingSubmitToTsmInfo.setMetaFileUploaded(true);
				pendingUpload.setJsonBody(gson.toJson(pendingSubmitToTsmInfo));
				getInteractor().update(pendingUpload);
			}

			if (!pendingSubmitToTsmInfo.isRawFileUploaded()) {
				checkIfFileExists(rawFile);
				submitUrlResponse = getSubmitToTsmMetadata(pendingUploadInfo);
				uploadFile(pendingSubmitToTsmInfo.getRawFilePath(), submitUrlResponse.getRawUrl(), 200);
				pendingSubmitToTsmInfo.setRawFileUploaded(true);
				pendingUpload.setJsonBody(gson.toJson(pendingSubmitToTsmInfo));
				getInteractor().update(pendingUpload);
			}

			// When all three files were uploaded on an earlier run, one metadata call is still
			// needed to obtain the verification token.
			if (submitUrlResponse == null) {
				submitUrlResponse = getSubmitToTsmMetadata(pendingUploadInfo);
			}

			getInteractor().verifySubmit(new VerifyAttemptRequest(submitUrlResponse.getToken()), isContest, isAudition);
			cleanUpListener.onCleanUp();
		} catch (FileNotFoundException ex) {
			if (cleanUpListener != null) {
				cleanUpListener.onCleanUp();
			}
		} catch (JSONException | JsonSyntaxException | IllegalArgumentException e) {
			getInteractor().delete(pendingUpload);
		} catch (ServerFailureResponse e) {
			// Only the listed server codes remove the upload; any other code leaves it pending for
			// a later run.
			checkErrorAndCleanUp(e.getCode(), cleanUpListener);
		} catch (IOException | NoNetworkException | UnknownServerException | URISyntaxException e) {
			// the upload stays pending
		}finally {
			// Runs after success or any handled failure, so no progress notification outlives its
			// upload.
			notificationManager.cancel(NOTIFICATION_ID);
		}
	}

	private void checkIfFileExists(File file) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException();
		}
	}

	/**
	 * Repeats the review-type mapping from startUpload and sends the three file sizes, as int,
	 * with their hashes.
	 */
	private SubmitUrlResponse getSubmitToTsmMetadata(PendingUploadInfo pendingUploadInfo)
			throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
		SubmitAllowed.ReviewType type;
		if (pendingUploadInfo.isContest) {
			type = SubmitAllowed.ReviewType.ContestReview;
		} else if (pendingUploadInfo.isAudition) {
			type = SubmitAllowed.ReviewType.AuditionReview;
		} else {
			switch (pendingUploadInfo.pendingSubmitToTsmInfo.getReviewType()) {
				case 1:
					type = SubmitAllowed.ReviewType.CurriculamLineReview;
					break;
				case 2:
					type = SubmitAllowed.ReviewType.CurriculamVideoReview;
					break;
				case 3:
					type = SubmitAllowed.ReviewType.CurriculamCelebrityReview;
					break;
				default:
					throw new IllegalArgumentException("Invalid type - " + pendingUploadInfo.pendingSubmitToTsmInfo.getReviewType());
			}
		}

		return getInteractor().getSubmitToTsmMetadata(pendingUploadInfo.isContest,
				pendingUploadInfo.pendingSubmitToTsmInfo.getAttemptId(), type,
				(int) pendingUploadInfo.mediaFile.length(), pendingUploadInfo.mediaHash,
				(int) pendingUploadInfo.metaFile.length(), pendingUploadInfo.metaHash,
				(int) pendingUploadInfo.rawFile.length(), pendingUploadInfo.rawHash,
				pendingUploadInfo.isAudition);
	}

	/**
	 * The base is 0, 100 or 200 for media, meta and raw; for example, meta at 50 percent gives
	 * (100 + 50) / 3 = 50 overall.
	 */
	private void uploadFile(String filePath, String endUrl, final int progressPercentBase) throws IOException, NoNetworkException, UnknownServerException {
		File file = new File(filePath);
		checkIfFileExists(new File(filePath));
		// each of the three files covers one third of the overall progress
		FileUploadServiceHelper.upload(getInteractor().getApiAdditionalInfo(),
				endUrl, file, null, percentage -> publishProgress((progressPercentBase + percentage) / 3));
	}

	/**
	 * A null listener means the JSON never parsed, so nothing is cleaned up.
	 */
	private void checkErrorAndCleanUp(int errorCode, CleanUpListener cleanUpListener) {
		// server codes after which the pending upload is cleaned up
		switch (errorCode) {
			case 16080101:
			case 16080201:
			case 16080301:
			case 16080321:
			case 16081803:
			case 16081805:
			case 16081807:
			case 16081808:
				if (cleanUpListener != null)
					cleanUpListener.onCleanUp();
				break;
		}
	}

	private void publishProgress(int progress) {
		// Only values divisible by 10 refresh the notification, which limits the number of
		// updates; the value shown is clamped to the range 0 to 100.
		if (progress % 10 == 0) {
			notificationBuilder.setProgress(100, progress > 100 ? 100 : progress < 0 ? 0: progress, false);
			notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
		}
	}

	/**
	 * Bundles the parsed info, files, hashes and flags so every metadata request for one upload
	 * sends the same values.
	 */
	private class PendingUploadInfo {
		private PendingSubmitToTsmInfo pendingSubmitToTsmInfo;
		private File metaFile;
		private File mediaFile;
		private File rawFile;
		private String metaHash;
		private String mediaHash;
		private String rawHash;
		private boolean isContest;
		private boolean isAudition;

		public PendingUploadInfo(PendingSubmitToTsmInfo pendingSubmitToTsmInfo, File metaFile,
								 File mediaFile, File rawFile, String metaHash, String mediaHash,
								 String rawHash, boolean isContest, boolean isAudition) {
			this.pendingSubmitToTsmInfo = pendingSubmitToTsmInfo;
			this.metaFile = metaFile;
			this.mediaFile = mediaFile;
			this.rawFile = rawFile;
			this.metaHash = metaHash;
			this.mediaHash = mediaHash;
			this.rawHash = rawHash;
			this.isContest = isContest;
			this.isAudition = isAudition;
		}

	}

	private interface CleanUpListener {
		void onCleanUp();
	}
}
