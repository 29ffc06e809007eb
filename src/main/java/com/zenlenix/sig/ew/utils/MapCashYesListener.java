/*
 * Clicking this dialog button clears the items of the given BuildMenu and then switches the menu
 * to tab 5.
 */
package com.zenlenix.sig.ew.utils;

import android.content.DialogInterface;

import com.zenlenix.sig.ew.battle2.BuildMenu;

class MapCashYesListener implements DialogInterface.OnClickListener {
	final BuyDialogHelper helper;
	private final BuildMenu menu;

	MapCashYesListener(BuyDialogHelper helper, BuildMenu menu) {
		this.helper = helper;
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		menu.clearItems();
		menu.selectTab(5);
	}
}
