/*
 * Shows toasts through one shared Toast instance. A new message replaces the text and duration of
 * the current toast instead of queuing behind it.
 */
package com.valdara.tsm.utils;

import android.content.Context;
import android.widget.Toast;

import com.valdara.tsm.R;

public class ToastMaker {
	/**
	 * Created on first use from the application context, so no Activity is held. It is reused for
	 * every later call.
	 */
	private static Toast toast;
	/**
	 * On later calls context is not used for the toast itself, only in the resource-id overload,
	 * to read the string.
	 */
	public static void make(Context context, CharSequence text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.show();
	}

	public static void make(Context context, int resId, int duration) {
		make(context, context.getString(resId) , duration);
	}

	public static void showComingSoon(Context context) {
		make(context, R.string.msg__coming_soon, Toast.LENGTH_SHORT);
	}
}
