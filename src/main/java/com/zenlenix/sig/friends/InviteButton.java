/*
 * Sends an email invitation from the panel's email field. A press shows tile 0. A release shows a
 * toast for the player's own address, and otherwise passes the address to the panel's
 * MessageSender and hides the panel.
 */
package com.zenlenix.sig.friends;

import android.content.Context;

import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.ew.utils.GameUtils;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class InviteButton extends AnimatedSprite {	
	final FriendInvitePanel panel;

	InviteButton(FriendInvitePanel panel,float pX, float pY,
			TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
		this.panel = panel;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pAreaTouchEvent,
			float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(GameUtils.isNearEdge(this, pTouchAreaLocalX, pTouchAreaLocalY))
			  stopAnimation(1);
			  else
			  {
			    if(pAreaTouchEvent.isActionUp())
			    {
			      stopAnimation(1);
			      // Compares against the trimmed field text, so surrounding spaces still match the
			      // player's own address. The toast returns before hide, leaving the panel open.
			      if(panel.emailField != null && panel.activity.getGameHud().getUserInfo().getEmailId().equals(panel.emailField.getText().trim()))
			      {
			        Dialogs.postToast((Context) panel.activity, "You Can't Invitation To Yourself");
			        return true;
			      }
			      // With a null email field nothing is sent, but the panel still hides.
			      if(panel.emailField != null)
			        panel.inviteSender.sendEmail(panel.emailField.getText(), "");
			      panel.hide();
			    }
			    if(pAreaTouchEvent.isActionDown())
			      stopAnimation(0);
			  }
			  return true;
	}
	
}
