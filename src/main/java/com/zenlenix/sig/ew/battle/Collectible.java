/*
 * Shows a coin or XP pickup that is collected in one of two ways: when the player taps it, or
 * automatically once a speed-driven countdown runs out. A tap plays a sound and flies the sprite
 * to a HUD target; CollectListener then credits the reward when the flight ends. The countdown
 * path instead fades the sprite, credits the reward directly and hands off to FloatingTextModifier
 * to show the amount. The collected flag ensures that only one of these two paths runs for each
 * instance.
 */
package com.zenlenix.sig.ew.battle;

import javax.microedition.khronos.opengles.GL10;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.BattleController;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Collectible extends Sprite {
	private float elapsed = 0;
	/**
	 * Package-private so that CollectListener and FloatingTextModifier can reach the scene, the
	 * fonts and the collection manager through it.
	 */
	SIGMainGameActivity activity;
	private Sprite target;
	private Building2 item;
	private int type = 0;
	private boolean collected = false;
	/**
	 * Set from outside through setSpeed; CollectListener sets it to zero when the flight starts.
	 * While it is zero the countdown does not advance.
	 */
	int speed = 0;

	/**
	 * @param type
	 *            0 to collect coins, 1 to collect XP
	 */
	public Collectible(SIGMainGameActivity activity, float pX, float pY,
			TextureRegion pTextureRegion, Sprite target, int type,
			final Building2 i) {
		super(pX, pY, pTextureRegion);
		this.activity = activity;
		this.target = target;
		this.type = type;
		item = i;
		// Alpha blending lets the fade modifiers make the sprite translucent.
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// Only the release of a touch acts. Sound failures are ignored so that collection still
		// happens, and the sound index chosen depends on type.
		if (pSceneTouchEvent.isActionUp()) {
			try {
				if (type == 1)
					((EWMain) activity).getAudioManager().playSound(4, false);
				else if (type == 0)
					((EWMain) activity).getAudioManager().playSound(3, false);
			} catch (Exception ex) {

			}

			if (!collected) {
				collected = true;
				flyToTarget(item, this, target, type);

			}
			// The touch area is removed even if the sprite was already collected, so later taps no
			// longer reach it.
			activity.getScene().unregisterTouchArea(this);
		}
		// Returning true consumes every touch event, including presses and moves that trigger no
		// action.
		return true;

	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// The countdown needs 5 units of speed multiplied by seconds. For example, speed 1
		// collects after 5 s, speed 5 after 1 s, and speed 0 never collects.
		elapsed += speed * pSecondsElapsed;
		if (elapsed >= 5 && !collected) {
			collected = true;
			elapsed = 0;
			String text = "";
			AlphaModifier fadeOut = null;
			speed = 0;

			if (type == 1) {
				int c = item.getInfo().getXp();
				text = c + " XP";
				fadeOut = createFloatingText(text);
			} else if (type == 0) {
				// The coin amount shown is cash plus coins; for example, cash 20 and coins 30
				// display "50 Coins".
				int c = item.getInfo().getCash()
						+ item.getInfo().getCoins();
				fadeOut = createFloatingText(c + " Coins");
			}

			// When the fade ends, FloatingTextModifier hides and detaches this sprite and spawns
			// the rising amount text.
			fadeOut.setRemoveWhenFinished(true);
			this.registerEntityModifier(fadeOut);
			try {
				if (type == 1) {
					((BattleController) activity.getCollectionManager())
							.collectXp((CollectibleUnit) item);
				} else if (type == 0) {
					((BattleController) activity.getCollectionManager())
							.collectCoins((CollectibleUnit) item);
				}
			} catch (ErrorCodeException e) {
				DebugLog.logException(e);
			}
		}
	}

	private AlphaModifier createFloatingText(String text) {
		// The fade runs for 1 s, taking the sprite's alpha from 1 down to 0.
		final FloatingTextModifier fadeOut = new FloatingTextModifier(this, 1,
				1, 0, text);
		return fadeOut;
	}

	private void flyToTarget(Building2 item, Sprite tile, Sprite target,
			int type) {
		// The flight starts from the tile's current scene position.
		float xPos = tile.getX();
		float yPos = tile.getY();
		float yPos2 = activity.getCamera().getMinX()
				+ (target.getX() + target.getWidthScaled() / 2);
		float xPos2 = activity.getCamera().getMinY()
				+ (target.getY() + target.getHeightScaled() / 2);
		float[] xy = activity.getCamera().getHUD()
				.convertLocalToSceneCoordinates(target.getX(), target.getY());
		float yPos3 = xy[0];
		float xPos3 = xy[1];
		// Despite its name, yPos4 is the scene X of the target's centre. Both the target's
		// position and its half-width are divided by zoom. Example: centre 400, width 800,
		// target x 100, zoom 2, scaled width 40 gives 0 + 50 + 10 = 60.
		float yPos4 = activity.getCamera().getCenterX()
				- (activity.getCamera().getWidth() / 2)
				+ (target.getX() * 1 / activity.getCamera().getZoomFactor() + target
						.getWidthScaled() / 2 / activity.getCamera().getZoomFactor());
		// This is the scene Y of the target's centre, worked out the same way as yPos4 but from
		// the camera's height and centre Y.
		float xPos4 = activity.getCamera().getCenterY()
				- (activity.getCamera().getHeight() / 2)
				+ (target.getY() * 1 / activity.getCamera().getZoomFactor() + target
						.getHeightScaled() / 2 / activity.getCamera().getZoomFactor());

		// MoveModifier takes fromX, toX, fromY, toY, so the tile travels in 0.7 s from where it is
		// to the target's centre.
		tile.registerEntityModifier(new SequenceEntityModifier(
				new CollectListener(this, type, item, target, tile),
				new SequenceEntityModifier(new MoveModifier(0.7f, xPos, (yPos4),
						yPos, (xPos4)))));

	}

	/**
	 * Sets the rate of the automatic-collection countdown; 0 pauses it.
	 */
	public void setSpeed(int i) {
		speed = i;
	}

}
