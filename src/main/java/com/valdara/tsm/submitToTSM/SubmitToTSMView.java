/*
 * A started Android service that hosts the upload presenter and supplies it with foreground
 * control and notification wrappers. Each start command builds a new presenter from the
 * application component, subscribes it and passes the clean-up flag from the intent. The wrappers
 * returned here are what the presenter uses to create channels, show progress and cancel the
 * upload notification.
 */
package com.valdara.tsm.submitToTSM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.di.component.TSMComponent;

import java.util.Objects;

public class SubmitToTSMView extends Service implements SubmitToTSMContract.View {

	private static final String TAG_LOG = SubmitToTSMView.class.getSimpleName();

	public static final String ARG_CLEAN_UP_FILES = "arg_clean_up_files";

	private SubmitToTSMContract.Presenter presenter;

	/**
	 * Builds the intent only; the caller still has to start the service with it.
	 */
	public static Intent start(Context context, boolean cleanUpFiles) {
		Intent intent = new Intent(context, SubmitToTSMView.class);
		intent.putExtra(ARG_CLEAN_UP_FILES, cleanUpFiles);
		return intent;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new presenter is created on every start command, replacing any earlier one in the
		// field.
		createPresenter();
		presenter.subscribe();
		// Without the extra the flag defaults to false, so files are not pruned or deleted.
		presenter.startUpload(intent.getBooleanExtra(ARG_CLEAN_UP_FILES, false));
		// If the system kills the service, it is not restarted; pending rows remain and are picked
		// up on the next explicit start.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.destroy();
	}

	@Override
	public void handleSystemError(int errorCode) {
	}

	@Override
	public void stopServiceForeground(boolean removeNotification) {
		stopForeground(removeNotification);
	}

	@Override
	public void stopService() {
		stopSelf();
	}

	@Override
	public SubmitToTSMContract.NotificationManager getNotificationManager() {
		// Each call returns a new wrapper around the compat manager for this service.
		return new SubmitToTSMContract.NotificationManager() {
			NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(SubmitToTSMView.this);
			@Override
			public void notify(int id, Notification notification) {
				notificationManagerCompat.notify(id, notification);
			}

			@Override
			public void cancel(int id) {
				notificationManagerCompat.cancel(id);
			}
		};
	}

	@Override
	public SubmitToTSMContract.NotificationBuilder getNotificationBuilder() {
		// Each call returns a new builder; createNotification must come before build or
		// setProgress, because it is what assigns mBuilder.
		return new SubmitToTSMContract.NotificationBuilder() {
			private NotificationCompat.Builder mBuilder;

			@Override
			public void createNotification(String channelId, String title) {

				mBuilder = new NotificationCompat.Builder(SubmitToTSMView.this, channelId);
				mBuilder.setContentTitle(title)
						.setSmallIcon(android.R.drawable.stat_sys_upload)
						.setProgress(0, 0, true)
						.setPriority(NotificationCompat.PRIORITY_DEFAULT)
						.setOngoing(true);

				// Android O and later need a notification channel
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					String taskNotifications = getString(R.string.notification_channel_name);
					NotificationChannel channel = new NotificationChannel(channelId,
							taskNotifications,
							NotificationManager.IMPORTANCE_DEFAULT);
					// On Android O and later the channel must exist before notifying; creating it
					// again with the same id is harmless.
					Objects.requireNonNull((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
				}

			}

			@Override
			public Notification build() {
				return mBuilder.build();
			}

			@Override
			public void setProgress(int max, int progress, boolean indeterminate) {
				mBuilder.setProgress(max, progress, indeterminate);
			}
		};
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	public void createPresenter() {
		TSMComponent tsmComponent = ((TSMApp)getApplicationContext()).getTsmComponent();
		presenter = new SubmitToTSMPresenter(this,
				tsmComponent.provideSubmitToTSMInteractor(),
				tsmComponent.provideBaseScheduler());
	}


}
