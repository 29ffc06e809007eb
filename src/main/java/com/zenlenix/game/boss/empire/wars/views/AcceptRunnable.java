/*
 * Runs the accept-neighbour request on its own thread and applies the result.
 * NeighbourWarView.acceptNeighbour fills the view's request parameters and starts this runnable.
 * run sends those parameters through owner.sendRequest. On a success status it marks the neighbour
 * accepted, adds one to the player's mafia size and removes the pending request from the local
 * store. The HUD stays busy until finally clears it, which also happens when sending throws.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.SIGNeighbourData;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.ew.utils.GameStrings;

class AcceptRunnable implements Runnable{
	AcceptRunnable(NeighbourWarView neighbourWarView,
			SIGNeighbourData neighbourData) {
		this.owner = neighbourWarView;
		this.neighbourData = neighbourData;
	}

	@Override
	public void run() {
		((GameHud) owner.activity.getGameHud()).setBusy(true);
		try{
			SIGServerResponse response = owner.sendRequest();
		 	if(response != null){
			 	if(response.getStatus()){
			 		// Status 1 is what createItem checks to give this row VISIT and FIGHT instead
			 		// of ACCEPT and REJECT.
			 		neighbourData.setStatus(1);
			 		Dialogs.postToast(owner.activity, neighbourData.getName()+" "+GameStrings.friendAddedText);
			 		owner.activity.getGameHud().getUserInfo().setMafiaSize(owner.activity.getGameHud().getUserInfo().getMafiaSize() + 1);
			 		owner.neighbourLoader.removeNeighbourRequest(owner.activity, neighbourData.getUserId());
			 		if(owner.isAttackMission())
			 			new MissionDialog(owner.activity, null, owner.mission3).show2();
			 	} else {
			 		Dialogs.postToast(owner.activity ,  response.getMessage());
			 	}
		 	} else {
		 		// sendRequest returns null when sending or parsing threw, so this is reported as a
		 		// connection problem.
		 		Dialogs.postToast(owner.activity, "Unable to perform this action, Please check your internet connection");
		 	}
			}catch (Exception e) {
				Dialogs.postToast(owner.activity, "Unable to perform this action, Please check your internet connection");
			}finally{
				((GameHud) owner.activity.getGameHud()).setBusy(false);
			}	
	}
	final NeighbourWarView owner;
	private final SIGNeighbourData neighbourData;
}
