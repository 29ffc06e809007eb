/*
 * When the Empire Points confirmation is declined from the map, sends a trackAction call with
 * false to record it.
 */
package com.zenlenix.sig.ew.utils;

import android.content.DialogInterface;

class MapBuyPointsNoListener implements DialogInterface.OnClickListener {
	final BuyDialogHelper helper;

	MapBuyPointsNoListener(BuyDialogHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameUtils.trackAction("Confirmaiton Dialog, Buy Empire Points",
				false);
	}
}
