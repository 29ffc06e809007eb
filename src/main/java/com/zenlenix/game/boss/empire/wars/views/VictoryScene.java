/*
 * Builds the battle-won overlay: a background, confetti, a cheer image with a win message, a row
 * layout of reward icons with amounts, and an animated continue button. Everything is built in the
 * constructor. The rewards always come from createDefaultMission and are added to the player's
 * coins and cash before being laid out. show3 makes the battlefield non-interactive, registers the
 * continue button for touches and refreshes the HUD. Closing, by a tap or closeWithSound, resets
 * the fight sync for training step 6 or non-story battles, plays a sound, dismisses overlays, ends
 * the battle and shows the exit dialog.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.FightSyncBO;

import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.utils.ConfettiEffect;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.friends.BattleOverlay;

import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.util.HorizontalAlign;

public class VictoryScene extends BattleOverlay{


	Entity container;
	Sprite shipSprite;
	private AnimatedSprite animatedSprite;

	public Font font2 = null;
	private final int rowHeight = 25;
	private final int labelSize = 22;
	private String textColor2 = "#FFFFFF";
	private final int titleSize2 = 30;
	ChangeableText headerText = null;
	private BattleOverlay parentScene;
	protected  ChangeableText messageText;

	/**
	 * Attaches the confetti to the container built in initShip.
	 */
	ConfettiEffect layouter;

	
	/**
	 * Builds the whole scene at once, background first, because everything placed in initShip
	 * takes its size or position from the background.
	 */
	public VictoryScene(EWBattleField battleField,BattleOverlay parent, boolean placeTimer_failAttack) {

		super(battleField, parent);
		this.battleField = battleField;
		parentScene = parent;
		layouter = new ConfettiEffect(battleField);
		

		initBackground();
		initShip();
	}

	@Override
	public void initViews() {
		


	}
	
	/**
	 * Creates the background stretched to 800 wide at its texture's height, with dithering
	 * switched on when it is first drawn, attaches it, then creates the title.
	 */
	void initBackground() {

		TextureRegion textureRegion = battleField.getTextures().wonScreenBg;
		backgroundSprite = new Sprite(0f, 0f, textureRegion) {

			@Override
			protected void onInitDraw(GL10 pGL) {
				super.onInitDraw(pGL);
				
				// SMOOTH THE BACKGROUND
				GLHelper.enableDither(pGL);
			}
		};

		backgroundSprite.setSize(800f, backgroundSprite.getHeight());

		attachChild(backgroundSprite);
		createTitle();

	}

	


	/**
	 * Order matters here. shipSprite must exist before createAnimatedSprite, which positions from
	 * it. showCongratulation must run before showRewards, because layoutRewards places the rewards
	 * relative to messageText.
	 */
	void initShip() {

		container = new Entity();
		layouter.attachConfetti(container, getBackgroundSprite());
		// Centres the cheer image on the 800-wide background, 100 down; for example, a 400-wide
		// image lands at x = 400 - 200 = 200.
		shipSprite = new Sprite(getBackgroundSprite().getWidth() / 2 - battleField.getTextures().girlCheersBg.getWidth() / 2, 100, battleField.getTextures().girlCheersBg);
		container.attachChild(shipSprite);
		animatedSprite = createAnimatedSprite();
		shipSprite.attachChild(animatedSprite);
		
		attachChild(container);
		
		showCongratulation();
		
		showRewards(createDefaultMission());


	}

	
	
	/**
	 * Builds the continue button and also stores it in the animatedSprite field. A press shows
	 * frame 1 and counts as handled only while the button is visible. A release shows frame 0 and
	 * runs the same close steps as closeWithSound.
	 */
	private AnimatedSprite createAnimatedSprite() {

		final TiledTextureRegion closeButtonTextures = battleField.getTextures().continueTiles;
		animatedSprite = new AnimatedSprite(shipSprite.getX() + shipSprite.getWidth() - closeButtonTextures.getWidth()/1.65f, shipSprite.getY() + shipSprite.getHeight() - closeButtonTextures.getHeight() - 81, closeButtonTextures){

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(pSceneTouchEvent.isActionDown()){
					this.stopAnimation(1);
					return isVisible();
				}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					this.stopAnimation(0);
					
					GameUtils.trackScreenClose(BattleResultScene.class.getName());
					
					// Training step 6 or any non-story battle resets the fight sync to zeros; a
					// story battle at another step keeps its sync.
					if(battleField.trainingStep == 6 || !battleField.storyMission)
						battleField.setFightSync(new FightSyncBO(0, 0));
					battleField.getBattleAudio().playSound(6, false);
					onCloseClicked();
					return true;
				}

				return true;
			}
		};

		animatedSprite.setPosition(shipSprite.getWidth() / 2 - animatedSprite.getWidth() / 2, shipSprite.getHeight() - (animatedSprite.getHeight() - 20));
		// This position is the one kept: centred across the cheer image with its bottom on the
		// image's bottom edge. For example, a 400x300 image and a 100x60 button give (150, 240).
		animatedSprite.setPosition(shipSprite.getWidth() / 2 - animatedSprite.getWidth() / 2, shipSprite.getHeight() - (animatedSprite.getHeight()));
		animatedSprite.stopAnimation(0);

		return animatedSprite;
	}

	
	
	/**
	 * Sets the title and centres the win message across the top of the cheer image, 15 down. The
	 * text's capacity equals its own length, so it cannot later hold a longer string.
	 */
	void showCongratulation(){
		
		setTitle("Congratulation");
		messageText = new ChangeableText(0, 0, battleField.getEwFonts().largeFont, "You have won the Battle.", HorizontalAlign.CENTER, "You have won the Battle.".length());
		messageText.setPosition(shipSprite.getWidth() / 2 - messageText.getWidth() / 2, 15);
		shipSprite.attachChild(messageText);
		messageText.setScaleCenter(0, 0);

		
	}
	

	/**
	 * Does nothing unless cash, empire points, unit or XP is positive, so a mission with only
	 * passes shows no rewards. An exception while granting or laying out is logged and stops the
	 * rewards there.
	 */
	void showRewards(EWMission mission){

		if(mission.getRewardCash()>0 || mission.getRewardEmpirePoints()>0 || mission.getRewardUnit()>0 || mission.getRewardXp()>0){
			try {
				addRewardsToPlayer(mission);
				layoutRewards(mission, shipSprite);

			} catch (Exception e) {
				DebugLog.logTest(" setReward "+e.getMessage());
			}
		}

	}

	/**
	 * Adds empire points to the player's coins and reward cash to cash; the XP, passes and unit
	 * shown by buildRewardSprites are not added here.
	 */
	public void addRewardsToPlayer(EWMission mission) {

		// add coins and cash
		battleField.getUserInfo().setCoins(battleField.getUserInfo().getCoins()+mission.getRewardEmpirePoints());
		battleField.getUserInfo().setCash(battleField.getUserInfo().getCash()+mission.getRewardCash());


	}
	
	/**
	 * Sets up pairs inside a new entity. Each odd-indexed sprite goes right of the one before it,
	 * and that one is moved to x 0. Even-indexed sprites after the first are centred on the widest
	 * width so far, at the running height. The entity goes at half the parent's width minus that
	 * widest width minus 15, and 25 below messageText's y. For example, parent 400 and widest 120
	 * give x = 200 - 120 - 15 = 65.
	 */
	public void layoutRewards(EWMission mission, Sprite parentSprite) {
		// add Rewards
		
		ArrayList<Sprite> rewardsToLayout  = buildRewardSprites(mission);

		Entity parentEntity = new Entity();
		
		Sprite prev = null;
		float totalWidth = 0;
		float totalHeight = 0;
		
		// every second reward goes beside the previous one, the others are centred below
		for (int i = 0; i < rewardsToLayout.size(); i++) {
			Sprite s = rewardsToLayout.get(i);
			
			// Relies on attachLabel having made the amount text the sprite's first child.
			ChangeableText t =  (ChangeableText)s.getFirstChild();
			
			float scaledTextWidth = t.getWidthScaled();
			float scaledWidth = s.getWidthScaled()+scaledTextWidth;
			parentEntity.attachChild(s);
			
			
			if((i+1)%2 == 0){
				prev.setPosition(0, prev.getY());
				ChangeableText prevText =  (ChangeableText)prev.getFirstChild();
				float scaledW = prevText.getWidthScaled();
				
				s.setPosition(prev.getWidthScaled()+scaledW+10 , prev.getY());
				
				
				
				// The bottom of the pair's taller sprite, where the next row starts.
				totalHeight = prev.getY() + ((prev.getHeightScaled()>s.getHeightScaled())?prev.getHeightScaled(): s.getHeightScaled());
			}else{

				// The first sprite stays at (0, 0), since totalWidth is still 0 then.
				if(totalWidth>0)
					s.setPosition(totalWidth/2-s.getWidthScaled()/2, totalHeight);
			}
			prev = s;
			// Tracks the widest single sprite plus its label, not the width of a pair.
			totalWidth = (totalWidth>scaledWidth)?totalWidth: scaledWidth;



		}
		parentSprite.attachChild(parentEntity);
	
		parentEntity.setPosition((parentSprite.getWidth()/2-totalWidth)-15, messageText.getY()+25);




	}


	/**
	 * Returns one labelled icon per positive reward, in the order cash, XP, passes, empire points,
	 * unit, and every icon but the unit image is at half scale. Passes appear only when the
	 * player's current story mission equals the battle scene's page index. A unit image that fails
	 * to load is left out, and the unit label shows the getRewardUnit value itself.
	 */
	public ArrayList<Sprite> buildRewardSprites(EWMission mission) {
		
		ArrayList<Sprite> rewards = new ArrayList<Sprite>();
		// add Rewards
		Sprite tmp = null;

		ChangeableText reward = null;
		if(mission.getRewardCash()>0){
			// add cash reward
			tmp = new Sprite(0f, 0f, battleField.getTextures().cashBg);
			reward = createRewardText(mission.getRewardCash());

			tmp.setScale(0.5f);
			rewards.add(attachLabel(tmp, reward));
		}

		if(mission.getRewardXp()>0){
			// add xp reward
			tmp = new Sprite(0f, 0f, battleField.getTextures().levelIcon);
			reward = createRewardText(mission.getRewardXp());

			tmp.setScale(0.5f);
			rewards.add(attachLabel(tmp, reward));
		}
		
		if(mission.getRewardPasses() > 0 &&(battleField.getUserInfo().getCurrStoryBasedMission() == battleField.getBattleScene().getPageIndex())){
			// add passes reward
			tmp = new Sprite(0f, 0f, battleField.getTextures().passBgMedium);
			reward = createRewardText(mission.getRewardPasses());

			tmp.setScale(0.5f);
			rewards.add(attachLabel(tmp, reward));
		}

		if(mission.getRewardEmpirePoints()>0){
			// add empire points reward
			tmp = new Sprite(0f, 0f, battleField.getTextures().epIcon);
			reward = createRewardText(mission.getRewardEmpirePoints());

			tmp.setScale(0.5f);
			rewards.add(attachLabel(tmp, reward));
		}

		if(mission.getRewardUnit()>0){

			try {
				// The getRewardUnit value is the key into getUnitInfos for the image name.
				TextureRegion unitRegion = battleField.getTextureLoader().getRegion(battleField.getUnitInfos().get(mission.getRewardUnit()).getImageName());

				tmp = new Sprite(0f, 0f, unitRegion);

				reward = createRewardText(mission.getRewardUnit());


				rewards.add(

						attachLabel(tmp, reward)

						);
			} catch (IOException e) {
				e.printStackTrace();
			}


		}
		
		
		return rewards;

	}
	

	
	
	/**
	 * Makes the label a child of the sprite, 5 right of the sprite's unscaled width and near the
	 * middle of its scaled height, then returns the same sprite so it can go straight into the
	 * list.
	 */
	public Sprite attachLabel(Sprite s, ChangeableText l){


		s.attachChild(l);
		l.setPosition(s.getWidth()+5, s.getHeightScaled()/2 - l.getHeightScaled()/2 + 5);


		return s;
	}
	
	

	
	/**
	 * Makes a dark grey small-font label with one space before the value and two after, so 10
	 * becomes " 10  ". It has room for 30 characters and scales from its top-left corner.
	 */
	public ChangeableText createRewardText(int value){
		ChangeableText text = new ChangeableText(0,0, battleField.getEwFonts().smallFont," "+value+"  ", 30);
		text.setScaleCenter(0, 0);
		text.setColor(.2f,.2f,.2f);
		
		return text;
	}
	
	/**
	 * Registers the sprite with the scene for touches and adds it to the inherited touchAreas
	 * list.
	 */
	private void registerTouch(BaseSprite sprite) {
		battleField.getScene().registerTouchArea(sprite);
		touchAreas.add(sprite);
	}
	
	/**
	 * Turns off battlefield input, lets the continue button take touches only from here on, and
	 * redraws the HUD with the updated coins and cash.
	 */
	@Override
	public void show3() {
		super.show3();

		battleField.setInteractive(false);
		
		registerTouch(animatedSprite);
		

		battleField.getBattleHud().onUserInfoChanged(battleField.getUserInfo());
	
	}
	/**
	 * Dismisses the previous overlay chain and the current overlay, hides this scene, ends the
	 * battle, runs the base close and then shows the exit dialog. previousOverlay is cleared only
	 * when a current overlay existed.
	 */
	@Override
	public void onCloseClicked() {

		if (previousOverlay != null)
			previousOverlay.dismissAll();
		if (battleField.getCurrentOverlay() != null) {
			
			battleField.getCurrentOverlay().dismiss();
			previousOverlay = null;
		}
		
		setVisible(false);
		battleField.endBattle(false);
		super.onCloseClicked();
		battleField.showExitDialog();
	
	}
	/**
	 * Overridden with no body; the scene is closed through the animated continue sprite.
	 */
	@Override
	public void createCloseButton() {
	
	}
	
	/**
	 * Every reward this scene grants and shows comes from this fixed mission; all its arguments
	 * are zero or empty except two that are 10.
	 */
	public EWMission createDefaultMission(){
		return new EWMission(
				0,
				"",
				"",
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				10,
				0,
				10,
				0,
				0,
				0);
	}



	/**
	 * Runs the same steps as releasing the continue button: tracking, the fight-sync reset for
	 * training step 6 or non-story battles, the same sound, and onCloseClicked.
	 */
	@Override
	public void closeWithSound() {
		
		GameUtils.trackScreenClose(BattleResultScene.class.getName());
		if(battleField.trainingStep == 6 || !battleField.storyMission)
			battleField.setFightSync(new FightSyncBO(0, 0));
		battleField.getBattleAudio().playSound(6, false);
		onCloseClicked();

	}

}
