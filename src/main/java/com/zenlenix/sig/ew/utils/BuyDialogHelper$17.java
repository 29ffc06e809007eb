package com.zenlenix.sig.ew.utils;

import android.content.DialogInterface;

class BuyDialogHelper$17 implements DialogInterface.OnClickListener {
	final BuyDialogHelper helper;

	BuyDialogHelper$17(BuyDialogHelper helper) {
		this.helper = helper;
	}

	/**
	 * Empty handler: pressing this button triggers no action or tracking here.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
