/*
 * Shows the rate dialog at levels 3 to 14 while the preference RateStatusLevel1 is 0, and at level
 * 15 or above while RateStatusLevel2 is 0. A missing value reads as 0, so, for example, a level 7
 * player with nothing stored sees the dialog.
 */
package com.zenlenix.sig.engine.timers;

import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

public class RateAppPrompt {
	public SIGMainGameActivity activity;
	public RateAppPrompt(SIGMainGameActivity pActivity) {
		activity = pActivity;
	}
	
	public void showIfEligible()
	{
		try {
			UserInfo userInfo = activity.getGameHud().getUserInfo();
			if(userInfo.getLevel()>=3 && userInfo.getLevel() < 15 && activity.getPreferences(0).getInt("RateStatusLevel1", 0)==0){
				activity.showRateDialog();
			}else if(userInfo.getLevel()>=15 && activity.getPreferences(0).getInt("RateStatusLevel2", 0)==0){
				activity.showRateDialog();
			}
		} catch (Exception e) {}
	}
}
