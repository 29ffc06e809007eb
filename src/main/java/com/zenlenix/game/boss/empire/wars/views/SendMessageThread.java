/*
 * Sends the message off the UI thread. It clears the input field; the text was already copied into
 * params. It then posts params to the server, parses the reply and passes it to ShowToastRunnable
 * on the UI thread. The finally block resumes the battle on every exit, including
 * ErrorCodeException.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.notify.ResponseParser;

import java.util.HashMap;

	class SendMessageThread extends Thread {
		private final HashMap params;
		final SendButton owner;

		SendMessageThread(SendButton button,
				HashMap params) {
			this.owner = button;
			this.params = params;
		}

		@Override
		public void run() {
			try {
				this.owner.owner.messageInput.resetText();
				String responseText = ServerClient
						.sendParams(this.params);

				SIGServerResponse resp = new ResponseParser()
						.parseResponse(responseText);
				Runnable runnable = new ShowToastRunnable(this, resp);
				this.owner.owner.battleField.runOnUiThread(runnable);
				return;
			} catch (ErrorCodeException e) {
				e.printStackTrace();
				return;
			} 
			finally {
				this.owner.owner.battleField.resumeBattle();
			}
		}
	}
