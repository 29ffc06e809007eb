/*
 * Click listener that keeps the helper it receives and does nothing when the dialog button is
 * pressed.
 */
package com.zenlenix.sig.ew.utils;

import android.content.DialogInterface;

class TrainCashNoListener implements DialogInterface.OnClickListener {
	final BuyDialogHelper helper;

	TrainCashNoListener(BuyDialogHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
