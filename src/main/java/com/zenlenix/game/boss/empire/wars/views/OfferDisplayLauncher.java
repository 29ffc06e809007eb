/*
 * Picks a dialog panel for an available offer based on its offer type and hands it to the game's
 * dialog queue. It then clears the HUD busy flag.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.os.Handler;

import com.zenlenix.sig.engine.dto.AvailOffersBO;
import com.zenlenix.sig.friends.MissionPanel;

public class OfferDisplayLauncher {
	public final Handler handler = new Handler();
	EWMain game;
	AvailOffersBO currentOffer = null;

	OfferDisplayLauncher(EWMain game) {
		this.game = game;
	}

	/**
	 * The busy flag is cleared even for a null offer, after any panel has been queued.
	 */
	void showOffer(AvailOffersBO currentOffer) {
		 MissionPanel offPanel = null;
		if (currentOffer != null) {
			
			// Only types 1, 2 and 3 create a panel; any other type queues null, which shows nothing.
			if (currentOffer.getOfferType() == 1){
				offPanel = new PromoOfferScene(game, null, currentOffer);
				
			}
			else if (currentOffer.getOfferType() == 2){
				offPanel = new PromotionalOfferView(game, null, currentOffer);
				
			}
			else if (currentOffer.getOfferType() == 3){
				offPanel =  new OfferPopup(game, null, currentOffer);
				
			}	
			game.enqueueDialog(offPanel);
		}
		((GameHud) game.getGameHud()).setBusy(false);
	}
}
