/*
 * Full-screen panel for the current tutorial mission, drawn over the game scene. The constructor
 * hides the HUD layer, loads the mission and builds a background with a close cross. show2 saves
 * the zoom, blocks input, hides the HUD, swaps the screen manager to this panel and attaches it to
 * the dialog layer; hide undoes these. Touch areas live in one list so pause and resume can drop
 * and restore them together. Panels can chain through parentPanel, and dismiss walks up that
 * chain.
 */
package com.zenlenix.sig.friends;

import android.view.MotionEvent;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.battle2.TutorialPointer;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.ew.utils.ScreenLifecycle;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.util.GLHelper;

public class MissionPanel extends Entity implements ScreenLifecycle {

	protected Sprite background;
	protected Sprite actionButton;
	protected float savedZoom;
	protected MissionPanel parentPanel;

	public SIGMainGameActivity activity;
	public Scene scene;
	public ArrayList<Scene.ITouchArea> touchAreas = new ArrayList<Scene.ITouchArea>();
	public ScreenLifecycle previousResumable = null;

	private final int labelOffsetY = 25;
	private final int wrapWidth = 30;

	private EWMission mission = null;
	private ChangeableText labelText;
	private ChangeableText shadowText;

	public MissionPanel(SIGMainGameActivity theActivity, MissionPanel parentPanel) {

		super();
		activity = theActivity;
		((GameHud) activity.getGameHud()).handleSelectedItem();
		scene = activity.getEngine().getScene();

		this.parentPanel = parentPanel;
		// The HUD layer stays hidden until hide makes it visible again.
		activity.getScene().getChild(Layers.HUD_LAYER).setVisible(false);

		loadMission();
		initViews();
	}

	public Sprite getBackground() {
		return background;
	}
	
	public void initBackground() {
		background = new Sprite(0f, 0f, ((Assets) activity.getGameTextures()).dialogBackground) {
			@Override
			protected void onInitDraw(final GL10 pGL) {
				super.onInitDraw(pGL);
				GLHelper.enableDither(pGL);
			}
		};

		attachChild(background);
	}

	private void loadMission() {
		try {
			// Any failure, including a tutorial manager of another type failing the cast, leaves
			// mission null.
			this.mission = ((TutorialPointer) activity.getTutorialManager()).currentTutorialMission();
		} catch (Exception e) {
			this.mission = null;
			e.printStackTrace();
		}
	}

	public void initActionButton() {

		final Assets res = (Assets) activity.getGameTextures();
		actionButton = new Sprite(0f, 0f, res.crossIcon) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaXScene, final float pTouchAreaYScene) {

				// Every touch on the cross is consumed, but only the release closes the panel.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					closeScreen();
				}

				return true;
			}
		};

		// The cross is placed in the top-right corner: a background 400 wide and a cross 40 wide
		// give x = 360.
		final float horzOffsetOk = background.getWidthScaled() - actionButton.getWidthScaled();
		actionButton.setPosition(horzOffsetOk, background.getY());
		scene.registerTouchArea(actionButton);
		trackTouchArea(actionButton);
		attachChild(actionButton);
	}

	public void showLabels(String info) {

		// Both texts get the same string, with capacity set to its length. labelText is attached
		// first, so shadowText is drawn above it.
		shadowText = new ChangeableText(0.0f, 0.0f, ((EWFonts) activity.getFonts()).labelFont, 
				info, info.length());
		labelText = new ChangeableText(0.0f, 0.0f, ((EWFonts) activity.getFonts()).labelFont, 
				info, info.length());
		labelText.setColor(0.2f, 0.2f, 0.2f);
		attachChild(labelText);
		attachChild(shadowText);
	}

	public void setLabelText(String info) {

		// showLabels or showLabel must have run first, otherwise both text fields are still null.
		shadowText.setText(info);
		labelText.setText(info);
	}

	public void showLabel(String text) {

		showLabels(text);
		// The text is centred on the background: background x 0 and width 400 with text 200 wide
		// give xPos 100. shadowText then sits at y 25, and labelText is nudged to (105, 28).
		final float xPos = background.getX() + (background.getWidthScaled() - shadowText.getWidthScaled()) * 0.5f;
		shadowText.setPosition(xPos , background.getY() + labelOffsetY);
		final float yPos = background.getY() + labelOffsetY + 3.0f;
		labelText.setPosition(xPos + 5.0f, yPos);
	}

	public void initViews() {
		initBackground();
		initActionButton();
	}

	public void removeFromScene() {
		// Detaching is posted to the update thread, which walks the scene, so it happens after
		// this call returns.
		activity.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				detachChildren();
				scene.getChild(Layers.DIALOG_LAYER).detachChild(MissionPanel.this);
				// Input, the scene touch listener and the HUD return only once the dialog and
				// popup layers are both empty, so with stacked dialogs only the last removal
				// restores them.
				if (scene.getChild(Layers.DIALOG_LAYER).getChildCount() + scene.getChild(Layers.POPUP_LAYER).getChildCount() <= 0) {
					activity.inputBlocked = false;
					scene.setOnSceneTouchListener(activity);
					activity.getGameHud().resetHud();
					activity.getGameHud().onResume();
				}

			}
		});

	}

	public void dismiss() {
		// This hides the panel, then each ancestor in turn up to the root.
		hide();
		if (parentPanel != null) {
			parentPanel.dismiss();
		}
	}

	public void show2() {

		((EWMain) activity).getGameHud().closeOverlays();
		((TutorialPointer) activity.getTutorialManager()).clearArrowModifiers();

		// The zoom is saved before being forced to 1.0 so that the root panel's hide can restore
		// it.
		savedZoom = activity.getCamera().getZoomFactor();
		activity.getCamera().setZoomFactor(1.0f);
		activity.inputBlocked = true;
		activity.getGameHud().closeOverlays();
		activity.getGameHud().hideHud();
		setPosition(activity.getCamera().getCenterX() - background.getWidthScaled() / 2,
				activity.getCamera().getCenterY() - background.getHeightScaled() / 2);
		((GameHud) activity.getGameHud()).getBottomPanel().setVisible(false);
		// This is recorded before replaceScene so hide can reactivate the screen this panel
		// covered.
		previousResumable = ((EWMain) activity).getScreenManager().getScene();
		((EWMain) activity).getScreenManager().replaceScene(this);

		// create any scene layers that do not exist yet
		for (int layersMissing = scene.getChildCount(); layersMissing < Layers.LAYER_COUNT; layersMissing++) {
			// Adds empty entities until the scene has LAYER_COUNT children, so
			// getChild(DIALOG_LAYER) exists: with 3 children and LAYER_COUNT 5, two layers are
			// added.
			final Entity layer = new Entity();
			scene.attachChild(layer);
		}
		scene.getChild(Layers.DIALOG_LAYER).attachChild(this);
	}

	public void hide() {
		// Removal is deferred to the update thread, while the screen manager, HUD layer and zoom
		// change right away.
		removeFromScene();
		((EWMain) activity).getScreenManager().activateScene(previousResumable);
		activity.getScene().getChild(Layers.HUD_LAYER).setVisible(true);
		// Only the root panel restores the zoom; a child leaves it at 1.0 for the panel still
		// showing beneath it.
		if (parentPanel == null)
			activity.getCamera().setZoomFactor(savedZoom);
	}

	public void onResumed() {
	}

	public void onPaused() {
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public void pause() {
		// Pausing makes every tracked area untouchable; resume registers the same list again.
		unregisterTouchAreas();
		onPaused();
	}

	@Override
	public void resume() {
		registerTouchAreas();
		onResumed();
	}

	protected void trackTouchArea(Scene.ITouchArea a) {
		// This only records the area for pause and resume; unlike addTouchArea it does not
		// register it with the scene.
		touchAreas.add(a);
	}

	public void registerTouchAreas() {

		for (int i = 0; i < touchAreas.size(); i++) {
			activity.getScene().registerTouchArea(touchAreas.get(i));
		}
	}

	public void unregisterTouchAreas() {

		for (int i = 0; i < touchAreas.size(); i++) {
			activity.getScene().unregisterTouchArea(touchAreas.get(i));
		}
	}

	public void addTouchArea(Scene.ITouchArea touchArea) {

		activity.getScene().registerTouchArea(touchArea);
		touchAreas.add(touchArea);
	}

	public void removeTouchArea(Scene.ITouchArea touchArea) {

		activity.getScene().unregisterTouchArea(touchArea);
		touchAreas.remove(touchArea);
	}

	public void closeScreen() {

		// During a tutorial, the step counter moves back one and that step runs again before the
		// panel closes.
		if (((TutorialPointer) activity.getTutorialManager()).currentTutorialMission() != null) {
			((TutorialPointer) activity.getTutorialManager()).setCurrentStep(((TutorialPointer) activity.getTutorialManager()).getCurrentStep() - 1);
			((TutorialPointer) activity.getTutorialManager()).runTutorialStep();
		}

		((EWMain) activity).getAudioManager().playSound(5, false);
		// This uses the runtime class name, so subclasses are tracked under their own names.
		GameUtils.trackScreenClose(this.getClass().getName());
		hide();
	}
}
