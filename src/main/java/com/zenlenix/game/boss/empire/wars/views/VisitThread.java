package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.errors.ErrorCodeException;

class VisitThread extends Thread {
	final NeighbourWarView owner;
	VisitThread(NeighbourWarView neighbourWarView, int userId) {
		owner = neighbourWarView;
		this.visitId = userId;
	}

	@Override
	public void run() {
		// Mode and visiting are set before the sync. They are reset to 0 and false, and the splash
		// is hidden, only when the sync returns a code other than 11 or throws an error code
		// exception.
		owner.activity.setMode(visitId);
		owner.activity.setInTutorial(true);

		if (owner.activity.getUserGamePerformance().isSyncable()) {
			try{
			
			SIGServerResponse result = owner.activity.getUserGamePerformance().sync();
			if (result.getStatusCode() == 11) {
				((EWMain) owner.activity).getUnitProgressSource().setProgressList(
						result.getData().getEWuserdata()
								.getListUserUnits());
				owner.activity.getGameHud().refreshUserInfo(result.getData().getUserData());
				owner.activity.setUserGamePerformance(new SycnableUserGamePerformance(owner.activity));

			} else {
				owner.activity.setInTutorial(false);
				owner.activity.setMode(0);
				owner.activity.hideSplash();
			}
			}catch(ErrorCodeException ex){
				ex.printStackTrace();
				owner.activity.setInTutorial(false);
				owner.activity.setMode(0);
				owner.activity.hideSplash();
			}

		}
		// inTutorial is the engine's visiting flag: the friend city loads unless the sync failed.
		if (owner.activity.isInTutorial()) {
			FriendMapView friend = new FriendMapView(owner.activity);

			try {
				friend.loadFriendCity(visitId);
			} catch (ErrorCodeException e1) {
				e1.printStackTrace();
			}
		}
	}
	private final int visitId;
}
