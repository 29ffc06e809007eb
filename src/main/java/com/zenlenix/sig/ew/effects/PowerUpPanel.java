/*
 * Overlay that lists every power-up as a PowerUpIcon card in a scrollable area over the battle.
 * The constructor collects the power-up entries, builds the scroll layout inside the centred
 * background and turns off battlefield interaction. The scroller builds cards through
 * createItem(). Closing hides the overlay, removes the cards on the update thread, restores
 * interaction and refreshes the HUD and any parent map view.
 */
package com.zenlenix.sig.ew.effects;

import android.view.MotionEvent;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.game.boss.empire.wars.views.AvatarItemSource;
import com.zenlenix.game.boss.empire.wars.views.PvpMapView;
import com.zenlenix.sig.engine.dto.PowerUpsBO;
import com.zenlenix.sig.friends.BattleOverlay;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.ew.utils.ScrollableEntity;
import com.zenlenix.sig.ew.utils.ScrollContainer;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.util.GLHelper;

public class PowerUpPanel extends BattleOverlay implements AvatarItemSource{
	ScrollableEntity scroller;
	private Entity container;
	int pageOffset = 0;
	int pageWidth = 0;
	int pageCount = 0;
	private int boxWidth = 180;
	private int boxHeight = 260;
	private int marginX = 60;
	private int marginY = 20;
	public List<Object> items = new ArrayList<Object>();

	
	public PowerUpPanel(EWBattleField game, BattleOverlay parentOverlay) {
		super(game, parentOverlay);
		
		// Reads entries 1 through size(), the same lookup buy() makes by power-up id.
		for (int i = 1; i <= battleField.getPowerUpManager().getPowerUps().size(); i++){
			items.add(battleField.getPowerUpManager().getPowerUps().get(i));
		}
		
		buildLayout();
		
		// Battlefield input stays off while the panel is open; onCloseClicked() turns it back on.
		battleField.setInteractive(false);
	}
	
	/**
	 * Creates the background image for this control.
	 */
	@Override
	public void createBackground(){
		backgroundSprite = new Sprite(0, 0, battleField.getTextureLoader().loadRegion("power_up_panel", true)){
			@Override
			protected void onInitDraw(GL10 pGL) {
				super.onInitDraw(pGL);
				// Dithering is switched on each time this sprite starts drawing.
				GLHelper.enableDither(pGL);
			}
		};
		// Centred on the camera: a camera 800 wide and a background 600 wide give x 100.
		backgroundSprite.setPosition(battleField.getCamera().getWidth() / 2 - (backgroundSprite.getWidth() / 2), battleField.getCamera().getHeight() / 2 - (backgroundSprite.getHeight() / 2));
		attachChild(backgroundSprite);
	}

	
	
	@Override
	public void initViews() {
		createBackground();
		createCloseButton();
	}
	
	private void buildLayout()
	{
		container = new Entity();
		scroller = new ScrollableEntity(battleField, this, true);
		container.attachChild(createScrollContainer());
		updateScroll();
		backgroundSprite.attachChild(container);
		scroller.setItemCount(3);
	}
	
	public void updateScroll(){
		// The vertical offset is pageCount × pageWidth; pageCount 2 and pageWidth 300 give y -600
		// and offsetY 600.
		scroller.moveTo(scroller.getPositionX(), -(pageCount * pageWidth));
		scroller.offsetY = pageCount * pageWidth;
	}
	
	private ScrollContainer createScrollContainer()
	{
		// The left edge is 4% of the camera width, and the size is 90% of the background: 600×400
		// gives 540×360 at top 10.
		int left = (int)(battleField.getCamera().getWidth() * 0.04f);
		int width = (int)(backgroundSprite.getWidth() * 0.9f);
		int height = (int)(backgroundSprite.getHeight() * 0.9f);
		
		ScrollContainer scrollContainer = new ScrollContainer(battleField.getScene(), left, 10, width, height);
		scrollContainer.attachChild(scroller);
		return scrollContainer;
	}

	@Override
	public ArrayList<Object> getItems() {
		return (ArrayList<Object>) this.items;
	}
	
	@Override
	public Entity createItem(Object data, int position, int offset){
		
		// Nine cards per column: position / 9 picks the column and position % 9 the row, so
		// position 10 lands at x 240, y 280.
		return new PowerUpIcon(position / 9 * boxWidth + marginX, position % 9 * boxHeight + marginY, battleField.getTextureLoader().loadRegion("power_up_box", true), (PowerUpsBO)data, battleField, this);
	}
	
	@Override
	public void onCloseClicked() {
		setVisible(false);
		// The order matters: the overlay is hidden first, then touch is released and cards are
		// cleared before input comes back.
		super.onCloseClicked();
		scroller.releaseTouch();
		clearItems();
		battleField.setInteractive(true);
		// The instanceof test is also false for null, so only a PvpMapView parent has its scroller
		// reset.
		if (parentOverlay != null && parentOverlay instanceof PvpMapView)
			((PvpMapView)parentOverlay).resetScroller();
		battleField.getBattleHud().onUserInfoChanged(battleField.getUserInfo());
	}
	
	@Override
	public void createCloseButton() {
		closeButton = new Sprite(0, 0, battleField.getTextures().closeButtonRegion){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
					closeWithSound();
				}
				return true;
			}
		};
		
		// The button sits past the background's right edge and straddles its top edge by half its
		// height.
		closeButton.setPosition(backgroundSprite.getX() + backgroundSprite.getWidth() + closeButton.getWidth() / 2, backgroundSprite.getY() - (closeButton.getHeightScaled() / 2));
		// Registered both on the scene and in the overlay's own touch areas.
		scene.registerTouchArea(closeButton);
		touchAreas.add(closeButton);
		attachChild(closeButton);
	}

	@Override
	public void closeWithSound()
	{
		onCloseClicked();
		GameUtils.trackScreenClose(PowerUpPanel.class.getName());
	}
	
	public void clearItems(){
		battleField.runOnUpdateThread(new Runnable(){
			@Override
			public void run(){

				// Walks backwards, because detaching a child shifts the indices of those after it.
				// Each card first unregisters its button from the scene.
				for (int i = scroller.getChildCount()-1; i >= 0 ; i--){
					if (scroller.getChild(i) instanceof PowerUpIcon){
						((PowerUpIcon)scroller.getChild(i)).detachViews();
						((PowerUpIcon)scroller.getChild(i)).detachSelf();
					}
					
				}
				// Removes any children that are not cards.
				scroller.detachChildren();
			}
		});
				
	}
}
