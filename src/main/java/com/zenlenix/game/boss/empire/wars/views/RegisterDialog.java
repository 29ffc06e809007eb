/*
 * Shows the registration form: load pre-fills email and name from the device's first Google
 * account and wires the register button. A register click logs the tutorial step and runs
 * onPrepare, which checks name, password and email in that order and either shows the first error
 * or starts a RegisterThread behind a progress dialog. The thread reports back through
 * RegisterResultTask.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zenlenix.game.boss.empire.wars.R;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.InputValidator;
import com.zenlenix.sig.engine.social.UserRegistrar;
import com.zenlenix.sig.engine.views.BaseGameDialog;
import com.zenlenix.sig.engine.views.LoadableDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.TutorialPointer;

import java.io.IOException;

public class RegisterDialog extends LoadableDialog {
	
	public RegisterDialog(SIGMainGameActivity activity, BaseGameDialog parent) {
		super(activity, parent);
		try {
			load();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void load() throws IOException {
		setContentView(R.layout.ew_registeration_dialog);
		loader=new InputValidator();
		message=RegisterDialog.getAccountEmail(activity);
		// The name defaults to the account email up to, not including, its first @.
		if(message!=null && !message.equals("")){
			((EditText) findViewById(R.id.et_email)).setText(message);
			((EditText) findViewById(R.id.et_name)).setText(message.subSequence(0, message.indexOf("@")));
		}
		(findViewById(R.id.btn_register)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Any other click, including cancel once the tutorial is finished, does nothing here.
		if (!((TutorialPointer)activity.getTutorialManager()).isFinished() && v.getId()==R.id.btn_cancel) {
			// Cancel does nothing while the tutorial is unfinished
		} else if (v.getId() == R.id.btn_register) {
			logRegistrationStep();
			onPrepare();
		}

	}
	
	/**
	 * Expects the tutorial manager to have a current mission; its id and title go into the event
	 * text.
	 */
	private void logRegistrationStep() {
		EWMission m = ((TutorialPointer) activity.getTutorialManager())
				.currentTutorialMission();
		Analytics.logEvent(
				"Tutorial Step" + m.getMissionId() + " ,"
						+ m.getMissionTitle() + " , Register");

	}

	@Override
	protected void onPrepare() {

		String userName = ((EditText) findViewById(R.id.et_name)).getText()
				.toString();
		String userEmail = ((EditText) findViewById(R.id.et_email)).getText()
				.toString();
		String userPassword = ((EditText) findViewById(R.id.et_password))
				.getText().toString();

		// Name and email are trimmed before checking; the password is not, so isValidPassword sees
		// any surrounding spaces.
		String error = loader.isValidName(userName.trim()) ? ""
				: "Invalid Name. Special character and spaces not allowed.";
		if (error.equals("")) {
			error = isValidPassword(userPassword) ? ""
					: "Invalid Password. Blank spaces are not allowed.";
			if (error.equals("")) {
				error = loader.isValidEmail(userEmail.trim()) ? "" : "Invalid Email Address";
				if (error.equals("")) {
					UserRegistrar userRegister = new UserRegistrar(activity);
					ProgressDialog loading = createProgressDialog();
					Thread regThread = new RegisterThread(this,userRegister,userName,userEmail,userPassword,loading);
					regThread.start();
					// Returning skips the message dialog, which otherwise shows the first error
					// found.
					return;
				}
			}
		}
		Dialogs.showMessageDialog(activity, error);

	}
	
	// Password can't be blank, longer than 30 characters or contain spaces
	public boolean isValidPassword(String password){
		// Accepts 1 to 30 characters after trimming with no space anywhere: "abc" passes, while "a
		// b", an empty string and a 31-character password fail.
		return !(password.trim().length()<=0 || password.trim().length()>=31 || password.contains(" "));
	}

	@Override
	protected ProgressDialog createProgressDialog() {
		return Dialogs.showLoading(activity, "Registering...");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean state = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // Back button
			// Back passes the key to the activity, closes this dialog and returns the activity's
			// first answer; other keys go to the base dialog.
			state = activity.onKeyDown(keyCode, event);
			dismiss();
			((EWMain)activity).onKeyDown(keyCode,event);
			break;
		default:
			state = super.onKeyDown(keyCode, event);
			break;
		}

		return state;
	}
	public static String getAccountEmail(Context context) {
		AccountManager mgr = null;
		Account account=null;
		try{
		// Any failure reaching the account manager, or no Google account, yields an empty string.
		mgr = AccountManager.get(context);
		account = findGoogleAccount(mgr);
		}catch(Exception e){return "";}
		return (account==null) ? "" : account.name;
	}

	private static Account findGoogleAccount(AccountManager mgr) {
		// Only accounts of type com.google count, and the first one listed wins.
		Account[] accounts = mgr.getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0] : null;
	}

}
