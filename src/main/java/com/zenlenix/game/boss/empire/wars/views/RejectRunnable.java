/*
 * Sends the reject request prepared by NeighbourWarView.rejectNeighbour on a background thread. A
 * success status removes the pending request from the local store and shows a confirmation toast.
 * A failure status shows the server's message. A null response or any exception shows a connection
 * message. The HUD is busy from the start until finally.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.SIGNeighbourData;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.ew.utils.GameStrings;

class RejectRunnable implements Runnable{
	final NeighbourWarView owner;
	private final SIGNeighbourData neighbourData;
	RejectRunnable(NeighbourWarView neighbourWarView,
			SIGNeighbourData neighbourData) {
		owner = neighbourWarView;
		this.neighbourData = neighbourData;
	}

	@Override
	public void run() {
		((GameHud) owner.activity.getGameHud()).setBusy(true);
		try{
			 	SIGServerResponse response = owner.sendRequest();
			 	if(response != null){			 		
			 		if(response.getStatus()){
				 		owner.neighbourLoader.removeNeighbourRequest(owner.activity, neighbourData.getUserId());
				 		Dialogs.postToast(owner.activity, GameStrings.rejectedSuccessText);
				 	} else {
				 		Dialogs.postToast(owner.activity , response.getMessage());
				 	}
			 	} else {
			 		Dialogs.postToast(owner.activity, "Unable to perform this action, Please check your internet connection");
			 	}
			}catch (Exception e) {
				Dialogs.postToast(owner.activity, "Unable to perform this action, Please check your internet connection");
			}finally{
				((GameHud) owner.activity.getGameHud()).setBusy(false);
			}
	}
	
}
