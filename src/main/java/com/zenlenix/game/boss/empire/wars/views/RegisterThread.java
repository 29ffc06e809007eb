/*
 * Sends the registration off the UI thread: run calls the registrar with the trimmed name, email
 * and password plus the owner's step, records the outcome in registered and failed, and always
 * posts a RegisterResultTask through the activity's uiHandler.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.app.ProgressDialog;

import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.social.UserRegistrar;

class RegisterThread extends Thread{
	boolean registered = false;
	boolean failed = false;
	private final String userName;
	private final String userEmail;
	private final String userPassword;
	private final UserRegistrar userRegister;
	private final ProgressDialog loading;
	final RegisterDialog owner;

	RegisterThread(RegisterDialog owner, UserRegistrar userReg, String name,
			String email, String password, ProgressDialog loading) {
		this.owner = owner;
		this.userRegister = userReg;
		userName = name;
		userEmail = email;
		userPassword = password;
		this.loading = loading;
	}
	
	@Override
	public void run() {
		try {
			registered = userRegister.register(userName.trim(),
					userEmail.trim(), userPassword.trim(), Integer.toString(owner.step)
							.trim());

		} catch (Exception e) {
			// failed marks an exception, as opposed to a register call that returned false.
			DebugLog.logException(e);
			registered = false;
			failed = true;
		}

		owner.activity.uiHandler.post(new RegisterResultTask(this,loading));
	}
}
