/*
 * Accept button of one mission row in MissionListPanel. On touch release it plays a sound, shows a
 * "Please Wait!" toast and logs an analytics event with the mission id. It then sets the battle
 * scene's row index and the target user from the mission. Finally it starts a battle with the
 * panel as the caller. Other actions do nothing but are still consumed.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.Context;

import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;

import java.util.HashMap;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class MissionAcceptButton extends AnimatedSprite {
	final MissionListPanel owner;
	private final EWMission mission;

	MissionAcceptButton(MissionListPanel owner, float pX, float pY, TiledTextureRegion btnStartRegion, EWMission mission) {
		super(pX, pY, btnStartRegion);
		this.owner = owner;
		this.mission = mission;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		switch (pSceneTouchEvent.getAction()) {

		case TouchEvent.ACTION_UP:
			try {
				owner.battleField.getBattleAudio().playSound(5, false);
				owner.battleField.getBattleHud().addCash(0);
				// The cast needs battleField to be an Android Context.
				Dialogs.postToast((Context) owner.battleField, "Please Wait!");
				HashMap<String, String> eventProps = new HashMap<String, String>();
				// The same mission id feeds both the analytics property and the battle scene's row
				// index.
				eventProps.put("CampaignBattleID", String.valueOf(mission.getMissionId()));
				owner.battleField.getBattleScene().setRowIndex(mission.getMissionId());
				Analytics.logEvent("Campaign,Accept", eventProps);
				owner.battleField.setTargetUser(mission.getTargetID());
				owner.battleField.startBattle(owner);
				owner.battleField.getBattleAudio().playSound(6, false);
			} catch (Exception e) {
				DebugLog.logException(e);
			}
			break;
		default:
			break;
		}
		// This makes sure the layer below don't receive touch events
		return true;
	}
}
