/*
 * Battle overlay listing unit ranks with their health and attack bonuses. The constructor loads
 * the panel texture, then buildLayout places the panel, fills content with one row per rank from
 * the unit upgrader's table, and sets the title. The close button calls closeWithSound, which
 * tracks the close and then calls onCloseClicked. The battle resumes there only when this overlay
 * has no previous overlay.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.view.MotionEvent;

import com.zenlenix.sig.engine.dto.EWUnitRankDTO;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.friends.BattleOverlay;

import java.util.Hashtable;
import java.util.Iterator;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class UnitRanksPanel extends BattleOverlay {

	Sprite panel;
	Entity content;
	TextureRegion background = null;
	
	public UnitRanksPanel(EWBattleField field, BattleOverlay p) {
		super(field, p);
		background = battleField.getTextureLoader().loadRegion("bg_panel1_userprofile", true);
		buildLayout();
	}
	
	void buildLayout() {
		content = new Entity();
		// Positioned using panel1Bg's size but drawn with the loaded background: centred
		// horizontally, with its bottom 20 px above the background sprite's bottom.
		panel = new Sprite(getBackgroundSprite().getX() + (getBackgroundSprite().getWidth() - battleField.getTextures().panel1Bg.getWidth())/2,
				getBackgroundSprite().getY() + getBackgroundSprite().getHeight() - battleField.getTextures().panel1Bg.getHeight() - 20, background);
		// content is a child of panel, so all row positions below are relative to the panel.
		panel.attachChild(content);
		addRankRows();
		addTitle();
		attachChild(panel);
	}
	

	@Override
	public void onCloseClicked() {
		super.onCloseClicked();
		if(previousOverlay == null)
			battleField.resumeBattle();
	}
	
	private void addRankRows() {
		Hashtable<Integer, EWUnitRankDTO> ranks = battleField.getUnitUpgrader().getUnitRanks();
		
		content.attachChild(createText(panel.getWidthScaled()*0.15f, panel.getHeightScaled()*0.12f, 
				"Increases your unit rank and get attack and \nhealth upgrades by killing maximum. ", 1.0f));
		
		int index2 = 0;
		// Rows follow the Hashtable's key iteration order, which Hashtable leaves unspecified. Row
		// i sits at height fraction 0.3 + 0.1*i, so the third row (i = 2) is at half the panel
		// height. Across each row, the icon, name, health and attack items sit at 0.15, 0.2,
		// 0.5/0.53 and 0.65/0.68 of the width.
		for (Iterator<Integer> iterator = ranks.keySet().iterator(); iterator.hasNext();) {
			Integer rank = (Integer)iterator.next();
			EWUnitRankDTO dto = ranks.get(rank);
			content.attachChild(createText(panel.getWidthScaled()*0.2f, panel.getHeightScaled()*(index2*0.1f + .3f), 
					GameUtils.getRankName(rank), 1.0f));
			content.attachChild(new Sprite(panel.getWidthScaled()*0.15f, panel.getHeightScaled()*(index2*0.1f + .3f), 
					battleField.getBattleScene().getUnitIcon(rank)));
			content.attachChild(new Sprite(panel.getWidthScaled()*0.5f, panel.getHeightScaled()*(index2*0.1f + .3f), 
					battleField.getTextures().healthBg));
			content.attachChild(createText(panel.getWidthScaled()*.53f, panel.getHeightScaled()*(index2*0.1f + .3f), 
					"+"+dto.health + " %", 1.0f));
			content.attachChild(new Sprite(panel.getWidthScaled()*.65f, panel.getHeightScaled()*(index2*0.1f + .3f), 
					battleField.getTextures().attackBg));
			content.attachChild(createText(panel.getWidthScaled()*.68f, panel.getHeightScaled()*(index2*0.1f + .3f), 
					"+"+dto.attack + " %", 1.0f));
			index2 ++;
		}
	}
	
	private void addTitle()
	{
		setTitle("Unit Ranks");
	}
	

	private ChangeableText createText(final float x, final float y, final String string, final float scale)
	{
		// Capacity is fixed at the string's length, so any later text must not be longer; the text
		// is dark grey, shifted 13 px right and scaled.
		ChangeableText textItem = new ChangeableText(0, 0, battleField.getEwFonts().normalFont, string, string.length());
		textItem.setColor(0.2f, 0.2f, 0.2f);
		textItem.setPosition(13 + x, y);
		textItem.setScale(scale);
		return textItem;
	}
	
	@Override
	public void createCloseButton()
	{
		closeButton = new Sprite(0, 0, battleField.getTextures().closeButtonRegion)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP)
				{
					closeWithSound();
				}
				return true;
			}

		};
		// Placed at the background sprite's top-right corner; it closes only on ACTION_UP but
		// returns true, consuming every touch on it.
		closeButton.setPosition(backgroundSprite.getWidthScaled() - closeButton.getWidthScaled(), backgroundSprite.getY());
		scene.registerTouchArea(closeButton);
		touchAreas.add(closeButton);
		attachChild(closeButton);
	}
	
	@Override
	public void closeWithSound()
	{
		GameUtils.trackScreenClose(UnitRanksPanel.class.getName());
		onCloseClicked();
	}
}
