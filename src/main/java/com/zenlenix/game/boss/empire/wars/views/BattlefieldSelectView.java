/*
 * Builds the "SELECT ARMY" overlay: the constructor loads the panel and three button textures,
 * fetches every unit from the repository into armies, then lays out a panel holding land, air and
 * sea buttons with labels. Each button keeps this view as owner, reads its battleField and armies
 * when touched, and reports the choice through trackBattlefieldSelected. Closing with sound opens
 * the battlefield's exit dialog instead of dismissing.
 */
package com.zenlenix.game.boss.empire.wars.views;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import com.zenlenix.sig.engine.database.UnitRepository;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.friends.BattleOverlay;

public class BattlefieldSelectView extends BattleOverlay {

	
	
	private Sprite airButton, seaButton,landButton,panelSprite,selectArmyBackground;
	private TextureRegion airRegion, seaRegion,landRegion,panelRegion;
	private Entity container;
	/**
	 * Starts empty and is replaced in the constructor; the buttons pass it to hasReadyUnit.
	 */
	Hashtable<Integer, UnitInfo> armies=new Hashtable<Integer, UnitInfo>();

	public BattlefieldSelectView(EWBattleField battleField, BattleOverlay parent) {
		super(battleField,parent);
		
		// Textures load before buildLayout because the panel and buttons are built from these
		// regions; a load failure is only logged.
		try {
			loadTextures();
		} catch (IOException e) {
			DebugLog.logException(e);
		}
	
		armies=new UnitRepository().getAllUnits(this.battleField);
		buildLayout();
	}

	private void buildLayout() {
		container=new Entity();
		setTitle("SELECT ARMY");
		// Centred horizontally on the background and set 20 pixels above its bottom edge, e.g. a
		// background at x 0 and 800 wide with a 600-wide panel gives x 100.
		selectArmyBackground=new Sprite(getBackgroundSprite().getX()+(getBackgroundSprite().getWidth()-battleField.getTextures().panel3Bg.getWidth())/2, getBackgroundSprite().getY()+getBackgroundSprite().getHeight()-battleField.getTextures().panel3Bg.getHeight()-20, battleField.getTextures().panel3Bg);
		container.attachChild(selectArmyBackground);
		// Centred inside that panel the same way, and sized before createButtons and addLabels,
		// which place children by its width and height.
		panelSprite=new Sprite(selectArmyBackground.getX()+(selectArmyBackground.getWidth()-panelRegion.getWidth())/2, selectArmyBackground.getY()+(selectArmyBackground.getHeight()-panelRegion.getHeight())/2, panelRegion);
		
		createButtons();
		addLabels();
		
		if(battleField.battleMode==6){
			//공섬작전에서는 LAND만 선택가능하다.
			battleField.attachArrow((BaseSprite) landButton, false);
		}
		
		container.attachChild(panelSprite);
		attachChild(container);
	}

	private void addLabels() {
		Text landLabel,seaLabel,airLabel;
		landLabel=new Text(0, 0, battleField.getEwFonts().labelFont, "LAND");
		airLabel=new Text(0, 0, battleField.getEwFonts().labelFont, "AIR");
		seaLabel=new Text(0, 0, battleField.getEwFonts().labelFont, "SEA");
		// Each label is centred horizontally over its button at 5% of the panel's height, in panel
		// coordinates.
		landLabel.setPosition(landButton.getX()+(landButton.getWidth()/2-landLabel.getWidth()/2), panelSprite.getHeight()*0.05f);
		airLabel.setPosition(airButton.getX()+(airButton.getWidth()/2-airLabel.getWidth()/2), panelSprite.getHeight()*0.05f);
		seaLabel.setPosition(seaButton.getX()+(seaButton.getWidth()/2-seaLabel.getWidth()/2), panelSprite.getHeight()*0.05f);
		panelSprite.attachChild(landLabel);
		panelSprite.attachChild(airLabel);
		panelSprite.attachChild(seaLabel);
		// Only the land button is lifted above its label; sortChildren applies the new z-index to
		// the drawing order.
		landButton.setZIndex(landLabel.getZIndex()+1);
		panelSprite.sortChildren();
	}

	private void createButtons() {
		landButton=new LandButton(this, 0, 0, landRegion);
		seaButton=new SeaButton(this, 0, 0, seaRegion);
		airButton=new AirButton(this, 0, 0, airRegion);
		// Left to right the order is land, air, sea: land at 5% of the panel width, each next
		// button 10 pixels past the previous one, all centred vertically.
		landButton.setPosition(panelSprite.getWidth()*0.05f, panelSprite.getHeight()/2-landButton.getHeight()/2);
		airButton.setPosition(landButton.getX()+landButton.getWidth()+10, panelSprite.getHeight()/2-airButton.getHeight()/2);
		seaButton.setPosition(airButton.getX()+airButton.getWidth()+10, panelSprite.getHeight()/2-seaButton.getHeight()/2);
		
		// Buttons are registered with the scene and also added to the inherited touchAreas list.
		battleField.getScene().registerTouchArea(landButton);
		battleField.getScene().registerTouchArea(seaButton);
		battleField.getScene().registerTouchArea(airButton);
		panelSprite.attachChild(landButton);
		panelSprite.attachChild(seaButton);
		panelSprite.attachChild(airButton);
		touchAreas.add(landButton);
		touchAreas.add(seaButton);
		touchAreas.add(airButton);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void hide() {
	}

	private void loadTextures() throws IOException {
		panelRegion=battleField.getTextureLoader().loadRegion("bg_panel6",true);
		landRegion=battleField.getTextureLoader().loadRegion("theater_land",true);
		seaRegion= battleField.getTextureLoader().loadRegion("theater_sea",true);
		airRegion=battleField.getTextureLoader().loadRegion("theater_air",true);
		
	}

	/**
	 * Sends one analytics event with the chosen battlefield type under the Battlefield key.
	 */
	final void trackBattlefieldSelected(String type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Battlefield", type);
		Analytics.logEventWithParams("Fight, Select Army, Battlefield Selected", params);
	}

	@Override
	public void closeWithSound() {
		
		battleField.showExitDialog();
		
	}

}
