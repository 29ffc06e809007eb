/*
 * Builds a stackable panel over an EWBattleField. The constructor turns off the parent overlay's
 * touch areas and the field's input, then creates the background, close button and title. show3
 * attaches the panel to the scene's third child and makes it the field's current overlay. Closing
 * reverses this: it re-enables the parent's areas, restores the previous overlay, and turns field
 * input back on only when there is no parent. The touchAreas list is what a child overlay switches
 * off and on.
 */
package com.zenlenix.sig.friends;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;

public class BattleOverlay extends Entity {

		protected BattleOverlay previousOverlay;
		public BattleOverlay parentOverlay;
		protected Sprite backgroundSprite;
		protected Sprite closeButton;
		public EWBattleField battleField;

		protected Scene scene;
		public Font font = null;
		/**
		 * Vertical distance in pixels from the background's top edge to the title.
		 */
		private final int titleOffset = 25;
		private final int labelOffset = 22;
		private String textColor = "#FFFFFF";
		private ChangeableText titleText;
		private ChangeableText shadowText;
		/**
		 * Character capacity given to both ChangeableTexts, so a title passed to setTitle has to
		 * fit in 30 characters.
		 */
		private final int titleSize = 30;
		public ArrayList<Entity> touchAreas;

		public BattleOverlay(EWBattleField battleField,
				BattleOverlay parentOverlay) {
			this.battleField = battleField;
			scene = this.battleField.getEngine().getScene();
			
			this.parentOverlay = parentOverlay;
			touchAreas = new ArrayList<Entity>();

			
			// The parent's buttons stop reacting while this overlay is up; onCloseClicked
			// registers them again.
			if (this.parentOverlay != null) {
				this.parentOverlay.unregisterTouchAreas();
			}

			this.battleField.setInteractive(false);
			initViews();
		}

		public Sprite getBackgroundSprite() {
			return backgroundSprite;
		}

		public void createBackground() {
			backgroundSprite = new BackgroundSprite(this,0, 0, battleField.getTextures().panel1Bg);
			// Only the width is forced to 800; the height stays that of the panel1Bg region.
			backgroundSprite.setSize(800, backgroundSprite.getHeight());

			this.attachChild(backgroundSprite);

		}

		public void createCloseButton() {
			closeButton = new CloseButtonSprite(this, 0, 0,battleField.getTextures().closeButtonRegion);
			// Aligned to the right end of the background's top edge, so createBackground must
			// already have run.
			closeButton.setPosition(backgroundSprite.getWidthScaled()
					- closeButton.getWidthScaled(), backgroundSprite.getY());
			// One of the overlay's areas, so a child overlay over it switches it off.
			scene.registerTouchArea(closeButton);
			touchAreas.add(closeButton);
			this.attachChild(closeButton);

		}

		public void createTitle() {
			titleText = new ChangeableText(0, 0, battleField.getEwFonts().titleFont,
					"TITLE", titleSize);

			shadowText = new ChangeableText(0, 0,
					battleField.getEwFonts().titleFont,
					"TITLE", titleSize);
			shadowText.setColor(0.2f, 0.2f, 0.2f);
			
			this.attachChild(shadowText);
			this.attachChild(titleText);
		}

		public void setTitle(String title) {
			titleText.setText(title);
			shadowText.setText(title);
			// Centers the title on the background, 25 below its top. With an 800-wide background
			// at x 0 and a 200-wide title, x is 300.
			titleText.setPosition(backgroundSprite.getX() + (backgroundSprite.getWidthScaled()
					- titleText.getWidthScaled()) * 0.5f, backgroundSprite
					.getY()
					+ titleOffset);
			// Reuses the title's width because both texts hold the same string. The shadow sits 5
			// right and 3 down, at x 305 in the same example.
			shadowText.setPosition(backgroundSprite.getX() + (backgroundSprite.getWidthScaled()
					- titleText.getWidthScaled()) * 0.5f
					+ 5, backgroundSprite.getY() + titleOffset + 3);
		}

		public void initViews() {
			// Order matters: the close button and the title are placed relative to
			// backgroundSprite.
			createBackground();
			createCloseButton();
			createTitle();
		}

		public void show3() {
			
			((Scene) scene).getChild(2).attachChild(this);
			// The overlay that was current before show3 is kept so that onCloseClicked can restore
			// it.
			previousOverlay = battleField.getCurrentOverlay();
			battleField.setCurrentOverlay(this);
		}

		public void onCloseClicked() {
			if (parentOverlay != null)
				parentOverlay.registerTouchAreas();
			dismiss();
			battleField.setCurrentOverlay(previousOverlay);
			if (parentOverlay == null) {
				battleField.setInteractive(true);
			}
			
		}

		public void dismiss() {

				// Switches off every area in touchAreas, closeButton included. The detach is then
				// queued on the engine's update thread rather than changing the scene graph inside
				// the touch callback.
				unregisterTouchAreas();
				scene.unregisterTouchArea(closeButton);
			
				battleField.runOnUpdateThread(new DetachRunnable(this));
		}

		public void dismissAll() {
			// Closes this overlay, then walks up the parent chain. Each parent first gets its
			// areas registered by its child's close, then unregisters them in its own dismiss.
			// Only the root turns field input back on.
			onCloseClicked();
			if (parentOverlay != null) {
				parentOverlay.dismissAll();
			}
		}

		public void registerTouchAreas() {
			for (int i = 0; i < touchAreas.size(); i++) {
				scene.registerTouchArea(
						(ITouchArea) touchAreas.get(i));
			}

		}

		public void unregisterTouchAreas() {
			for (int i = 0; i < touchAreas.size(); i++) {
				scene.unregisterTouchArea(
						(ITouchArea) touchAreas.get(i));
			}
		}

		public void closeWithSound() {
			battleField.getBattleAudio().playSound(5, false);
			onCloseClicked();
			
		}


	}
