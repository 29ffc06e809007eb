/*
 * Runs on the UI thread and shows the server reply's message as a short toast (duration 0,
 * Toast.LENGTH_SHORT), using the battlefield as the Context.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.widget.Toast;

import com.zenlenix.sig.engine.dto.SIGServerResponse;

	class ShowToastRunnable implements Runnable {
		private final SIGServerResponse response;
		final SendMessageThread owner;

		ShowToastRunnable(
				SendMessageThread thread,
				SIGServerResponse response) {
			this.owner = thread;
			this.response = response;
		}

		@Override
		public void run() {
			Toast.makeText(
					this.owner.owner.owner.battleField, this.response.getMessage(),
					0).show();
		}
	}
