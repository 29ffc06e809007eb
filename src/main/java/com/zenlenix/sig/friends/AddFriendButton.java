/*
 * Turns touches on the add-friend button into a friend request. A press shows tile 0. A release
 * checks the panel's name field, sends the request through an AddFriendTask and hides the panel. A
 * touch that GameUtils.isNearEdge flags only brings back tile 1.
 */
package com.zenlenix.sig.friends;

import android.content.Context;

import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.ew.utils.GameUtils;

import java.util.HashMap;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class AddFriendButton extends AnimatedSprite {
	final FriendInvitePanel panel;
	AddFriendButton(FriendInvitePanel panel,float float1, float float2, TiledTextureRegion tiledtextureregion) {
    super(float1, float2, tiledtextureregion);
    this.panel = panel;
  }

  public boolean onAreaTouched(TouchEvent touchevent, float x, float y) {
    // A touch reported as near the edge resets the button to tile 1 and sends nothing, even on
    // release.
    if(GameUtils.isNearEdge(this, x, y))
      stopAnimation(1);
    else
    {
      if(touchevent.isActionUp())
      {
        stopAnimation(1);
        // An empty name or the player's own name shows a toast and returns before hide, so the
        // panel stays open for another try.
        if(panel.empireNameField != null && panel.empireNameField.getEditText().getText().toString().equals(""))
        {
          Dialogs.postToast((Context) panel.activity, "Please Enter Friend Name");
          return true;
        }
        if(panel.empireNameField != null && panel.empireNameField.getText().equals(panel.activity.getGameHud().getUserInfo().getName()))
        {
          Dialogs.postToast((Context) panel.activity, "You can't add yourself");
          return true;
        }
        if(panel.empireNameField != null)
        {
          // The screen is zoomed to the center here; AddFriendTask.showResult resets it once the
          // server answers.
          GameUtils.zoomToCenter(panel.activity);
          HashMap hashmap = new HashMap();
          hashmap.put("pageName", EngineSettings.addFriendUrl);
          hashmap.put("name", panel.empireNameField.getText());
          // The id is turned into text because sendRequest treats the map as String to String.
          hashmap.put("userId", (new StringBuilder(String.valueOf(panel.activity.getGameHud().getUserInfo().getId()))).toString());
          (new AddFriendTask(panel)).execute(new HashMap[] {
            hashmap
          });
        }
        // Runs after the request starts, and also when the name field is null, in which case
        // nothing is sent.
        panel.hide();
      }
      if(touchevent.isActionDown())
        stopAnimation(0);
    }
    return true;
  }
}
