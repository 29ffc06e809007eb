/*
 * Click listener for accepting the Buy Empire Points prompt; it keeps only the helper and build
 * menu given at construction.
 */
package com.zenlenix.sig.ew.utils;

import android.content.DialogInterface;

import com.zenlenix.game.boss.empire.wars.views.InAppOffersView;
import com.zenlenix.sig.ew.battle2.BuildMenu;

class BuildingBuyPointsYesListener implements DialogInterface.OnClickListener {
	final BuyDialogHelper helper;
	private final BuildMenu menu;

	BuildingBuyPointsYesListener(BuyDialogHelper helper, BuildMenu menu) {
		this.helper = helper;
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Records acceptance, closes the build menu, then opens the in-app offers screen.
		GameUtils.trackAction("Confirmaiton Dialog, Buy Empire Points", true);
		menu.slideDown();
		// A new offers view is built from the helper's activity on each tap and is not kept.
		new InAppOffersView(helper.activity, null).show2();
	}
}
