/*
 * Static helpers that build Android toasts, alert dialogs and progress dialogs for the game
 * activity. postToast, postCenteredToast, showErrorDialog and showMessageDialog cast their Context
 * to the engine's activity type and defer the showing through its uiHandler or runOnUiThread. The
 * other methods build and show directly on the calling thread. Retry, cancel and login dialogs are
 * non-cancelable and hand their button clicks to the caller's listeners.
 */
package com.zenlenix.sig.engine.notify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Dialogs {
	/**
	 * OK finishes the activity. The dialog is not cancelable, so Back cannot close it and leave
	 * the activity running.
	 */
	public static void showFatalError(final Activity activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Error!").setMessage(message).setCancelable(false).setPositiveButton("OK",
				new FinishOnClickListener(activity)).show();
	}



	/**
	 * The context must be a BaseGameActivity or the cast throws ClassCastException; ToastRunnable
	 * shows the text for the long duration.
	 */
	public static void postToast(Context context, String message) {
		((BaseGameActivity) context).uiHandler.post(new ToastRunnable(context, message));
	}

	/**
	 * Same cast rule as postToast; the toast is short and vertically centered.
	 */
	public static void postCenteredToast(Context context, String message) {
		((BaseGameActivity) context).uiHandler
				.post(new CenteredToastRunnable(context, message));
	}

	/**
	 * Shows at once on the calling thread, unlike the post variants.
	 */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The builder is made on the calling thread but shown through runOnUiThread; OK only closes
	 * the dialog.
	 */
	public static void showErrorDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(
				"Error!").setMessage(message).setPositiveButton("OK",
				new NoOpClickListener());
		((BaseGameActivity) context).runOnUiThread(new ShowDialogRunnable(builder));
	}

	/**
	 * Needs a SIGMainGameActivity, a narrower cast than showErrorDialog; OK has no listener.
	 */
	public static void showMessageDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(
				"Message").setMessage(message).setPositiveButton("OK", null);
		((SIGMainGameActivity) context).uiHandler.post(new ShowMessageRunnable(
				builder));
	}

	/**
	 * Indeterminate progress dialog titled "Loading..."; the caller gets it back and must dismiss
	 * it.
	 */
	public static ProgressDialog showLoading(Context context, String message) {
		return ProgressDialog.show(context, "Loading...", message, true);
	}

	/**
	 * Same as showLoading.
	 */
	public static ProgressDialog getLoading(Context context, String message) {
		return showLoading(context, message);
	}

	/**
	 * Same as showProgress, which shows an indeterminate dialog with an empty title.
	 */
	public static ProgressDialog showProgressDialog(Context context, String message) {
		return showProgress(context, message);
	}

	public static ProgressDialog showProgress(Context context, String message) {
		return ProgressDialog.show(context, "", message, true);
	}


	/**
	 * The text comes from the activity's lookup of the exception's code, not from the exception
	 * message. The dialog is non-cancelable, so Back cannot close it, and one of the two listeners
	 * decides what happens.
	 */
	public static void showRetryDialog(SIGMainGameActivity  activity, ErrorCodeException error,
			final DialogInterface.OnClickListener okListener,
			final DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getErrorMessage(error.getCode())).setCancelable(false)
				.setPositiveButton("Retry", okListener).setNegativeButton(
						"Cancel", cancelListener);
		AlertDialog alert = builder.create();
		alert.show();

	}
	/**
	 * Only a negative button, with a caller-chosen label; the dialog is non-cancelable.
	 */
	public static void showCancelDialog(BaseGameActivity  activity, String message,
			final DialogInterface.OnClickListener cancelListener, String cancelLabel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message).setCancelable(false)
				.setNegativeButton(cancelLabel, cancelListener);
		AlertDialog alert = builder.create();
		alert.show();

	}
	/**
	 * Three choices, each with its own listener: Retry is positive, Cancel is neutral and Abort is
	 * negative.
	 */
	public static void showRetryAbortDialog(SIGMainGameActivity  activity, ErrorCodeException error,
			final DialogInterface.OnClickListener okListener,
			final DialogInterface.OnClickListener cancelListener,
			final DialogInterface.OnClickListener abortListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getErrorMessage(error.getCode())).setCancelable(false)
				.setPositiveButton("Retry", okListener).setNeutralButton(
						"Cancel", cancelListener).setNegativeButton("Abort", abortListener);
		AlertDialog alert = builder.create();
		alert.show();
		
	}

	/**
	 * @param activity the main activity
	 * @param error message to show
	 * @param okListener on clicking OK
	 * @param okText ok button text
	 * @param cancelListener on clicking cancel
	 * @param cancelText cancel button text
	 */
	public static void showUserDialog(SIGMainGameActivity  activity,
			String error, DialogInterface.OnClickListener okListener,
			String okText, DialogInterface.OnClickListener cancelListener,
			String cancelText) {
		// A null activity skips the dialog silently; any exception from the activity is logged,
		// not rethrown.
		if (activity != null)
			try {
				activity.showConfirmDialog(error,
						okListener, okText, cancelListener, cancelText);
			} catch (Exception e) {
				DebugLog.logError("user confirm dialog" + e);
			}
	}
	public static void showLoginFailDialog(Context  activity,
			String error, DialogInterface.OnClickListener okListener,
			String okText, DialogInterface.OnClickListener cancelListener,
			String cancelText) {
		// Builds and shows on the calling thread; any failure goes to DebugLog.logException, so
		// nothing is reported while logging is off.
		try 
		{
			DebugLog.logInfo("Login fail");
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(
					error).setCancelable(false)
					.setPositiveButton(okText, okListener).setNegativeButton(
							cancelText, cancelListener);
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception ex) {
			DebugLog.logException(ex);

		}
	}
	public static void showUserDialogWithFlag(SIGMainGameActivity  activity,
			String error, DialogInterface.OnClickListener okListener,
			String okText, DialogInterface.OnClickListener cancelListener,
			String cancelText, boolean displayCancel) {
		// Same null check and error handling as showUserDialog; displayCancel is passed through to
		// the activity's negative dialog.
		if (activity != null)
			try {
				activity.showNegativeDialog(
						error, okListener, okText, cancelListener, cancelText, displayCancel);
			} catch (Exception e) {
				DebugLog.logError("user message dialog" + e);
			}
	}
}
