/*
 * Draws one power-up card in the panel: its name, icon, owned count, impact text, and a button
 * that either buys or uses the power-up. refreshCount() reads the shared power-up collection, sets
 * the available flag and relabels the button, and the button's touch handler reads that flag.
 * Buying checks coins, then calls the server on a worker thread and posts the count change back to
 * the update thread. Using records the use in the fight sync, lowers the count and starts an
 * effect or selects a power by category, then closes the panel.
 */
package com.zenlenix.sig.ew.effects;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.engine.EWdto.EWInventoryInfo;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.PowerUpsBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.ew.config.Tuning;
import com.zenlenix.sig.ew.utils.GameUtils;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.MathUtils;

public class PowerUpIcon extends Sprite {

	EWBattleField field;
	PowerUpPanel panel;
	ChangeableText buttonText;
	ChangeableText countText;
	ChangeableText nameText;
	ChangeableText impactText;
	AnimatedSprite buttonSprite;
	Sprite epSprite;
	Sprite iconSprite;
	private PowerUpsBO powerUp = null;
	
	/** X position of the last touch down. */
	float touchDownX;
	/** X position of the last touch up. */
	float touchUpX;
	
	/**
	 * Set only by refreshCount(): true when at least one is owned, which turns the button into
	 * "Use".
	 */
	boolean available = false;
	
	public PowerUpIcon(float pX, float pY, TextureRegion pTextureRegion, PowerUpsBO powerUp, EWBattleField field, PowerUpPanel panel) {
		super(pX, pY, pTextureRegion);
		this.powerUp = powerUp;
		this.field = field;
		this.panel = panel;
		buildViews();
	}
	
	public void buildViews(){
		nameText = new ChangeableText(50, 5, field.getEwFonts().labelFont, "" + powerUp.getName());
		// Centres the name across the card: a card 180 wide and a text 100 wide give x 40.
		nameText.setPosition(getWidth()/2-nameText.getWidth()/2, nameText.getY());
		attachChild(nameText);
		
		iconSprite = new Sprite(10, 30, field.getTextureLoader().loadRegion(powerUp.getImageName(), false));
		attachChild(iconSprite);
		
		// ChangeableText sizes its buffer from the initial string, so the long placeholder
		// reserves room before the real count is set.
		countText = new ChangeableText(130, 40, field.getEwFonts().labelFont, "yyyyyyyyyyyyyyyyyyyyyyyyy");
		
		countText.setText("0");
		attachChild(countText);
		
		
		// The trailing 220 is the character capacity; the text is centred only after it is set,
		// because its width depends on the content.
		impactText = new ChangeableText(35, 170, field.getEwFonts().descriptionFont, "0", HorizontalAlign.CENTER, 220);
		impactText.setText(getImpactText(powerUp.getId()));
		impactText.setPosition(getWidth()/2-impactText.getWidth()/2, impactText.getY());
		attachChild(impactText);
		
		buttonSprite = new AnimatedSprite(20, 205, field.getTextureLoader().getTiledRegionFromDir("power_up_button", 1, 2, true)) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// A release counts as a tap only while the button is visible and the finger moved
				// less than Tuning.threshold horizontally since the down event. This keeps a
				// sideways scroll of the panel from buying or using.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP && isVisible()) {

						touchUpX = pSceneTouchEvent.getX();
						if (Math.abs(touchDownX - touchUpX) < Tuning.threshold) {
							if (available)
								use();
							else
								buy();
						
						}
					
				}
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					//see when finger touches the sprite
					final float X  = pSceneTouchEvent.getX();
					touchDownX  = X ;
				}
				// Returning true consumes every touch on the button, taps and drags alike.
				return true;
			}
		};
		attachChild(buttonSprite);
		
		buttonText = new ChangeableText(50, 5, field.getEwFonts().labelFont, "yyyyyyyyyyyyyyyyyyyyyyyyy");
		
		// Placed relative to the button; refreshCount() shows it only beside a price.
		epSprite = new Sprite(80, -10, field.getTextureLoader().loadRegion("power_ep", true));
		buttonSprite.attachChild(buttonText);
		buttonSprite.attachChild(epSprite);
		
		// Registered on the scene itself, so detachViews() must unregister it or the removed
		// button keeps taking touches. As one of the panel's areas it is off under a dialog.
		field.getScene().registerTouchArea(buttonSprite);
		panel.touchAreas.add(buttonSprite);
		// Must run after buttonText and epSprite exist, since refreshCount() writes to both.
		refreshCount();
	}
	
	public void refreshCount(){
		int id = powerUp.getId();
		// A missing entry and a count of zero or less both mean nothing is owned, so the button
		// shows the price.
		if (field.getPowerUpCollection().get(id)==null || field.getPowerUpCollection().get(id).getCount()<=0){
			available  = false;
			epSprite.setVisible(true);
			buttonText.setText("" + powerUp.getBuyingAmount());

			// With no entry at all, countText keeps its previous text, "0" on a new card.
			if (field.getPowerUpCollection().get(id)!=null)
				countText.setText("" + field.getPowerUpCollection().get(id).getCount());
		}else{
			epSprite.setVisible(false);
			buttonText.setText("Use");
			available = true;
			countText.setText("" + field.getPowerUpCollection().get(id).getCount());
		}
	}
	
	public void buy(){
		final int id = powerUp.getId();
		// The price comes from the power-up manager's entry for this id and is compared with the
		// user's coins.
		if (field.getPowerUpManager().getPowerUps().get(id).getBuyingAmount() > field.getUserInfo().getCoins()){
			// Both buttons only record the choice, true for Yes and false for No; the purchase
			// itself is not made here.
			field.showConfirmDialog("You have not enough EMPIRE points to perform this action " +
					"press Yes to buy or No to go back to game ", new android.content.DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					GameUtils.trackAction("Confirmaiton Dialog, Buy Empire Points", true);
				}
			}, "Yes", new android.content.DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					GameUtils.trackAction("Confirmaiton Dialog, Buy Empire Points", false);
				}
			}, "No", null);
		}else{
			if (ServerClient.isNetworkAvailable(field)){
				Thread inventoryThread = new Thread(new Runnable() {

					@Override
					public void run() {
						// The battle is paused for the whole request; the finally block resumes it
						// on success, failure or exception.
						field.pauseBattle();
						SIGServerResponse response;
						try {
							response = field.getPowerUpManager().buyPowerUp(id);
							// Success needs both a true status and status code 170; anything else
							// shows the server's message.
							if (response.getStatus() && response.getStatusCode() == 170){
								//Power Bought
								Dialogs.postToast((Context) field, "Power Up Bought");
								// The new entry is built on the worker thread but stored only if
								// this id has no entry yet.
								EWInventoryInfo info = new EWInventoryInfo();
								info.setId(field.getPowerUpManager().getPowerUps().get(id).getId());
								info.setName(field.getPowerUpManager().getPowerUps().get(id).getName());
								info.setImageName(field.getPowerUpManager().getPowerUps().get(id).getImageName());
								
								// The collection, the HUD and this card change on the engine's
								// update thread, not on this worker thread.
								field.runOnUpdateThread(new Runnable() {

									@Override
									public void run() {
										// An owned entry gets one more; otherwise the prepared
										// entry is added with a count of 1.
										if (field.getPowerUpCollection().containsKey(id))
											field.getPowerUpCollection().get(id).setCount(field.getPowerUpCollection().get(id).getCount()+1);
										else{
											info.setCount(1);
											field.getPowerUpCollection().put(id,info);
										}
										
										// The HUD takes the user data returned with the purchase,
										// so the coin total reflects the charge.
										field.getBattleHud().onUserInfoChanged(response.getData().getUserData());
										refreshCount();
									}
								});
							}else{
								Dialogs.postToast((Context) field, response.getMessage());
							}
						} catch (Exception e) {
							// Any exception from the request ends here and
							// is reported as a network problem.
							Dialogs.postToast((Context) field, "please check your network connection");
						}finally{
							field.resumeBattle();
						}
						
						
					}
				});
				inventoryThread.start();
			}else{
				Dialogs.postToast((Context) field, "YOUR NETWORK CONNECTION IS LOST.");
			}
		}
		
		
		
	}
	
	final void use() {
		int id = powerUp.getId();		
		// Guards run in order: a power that is already selected blocks any other, then category 5
		// is refused while every unit is at full health.
		if (field.getPowerUpManager().getSelectedPower() != 0){
			Dialogs.postCenteredToast(field, "Please Use already Selected power first");
		}else if (powerUp.getCategory() == 5 && isHealthFull() ){
			Dialogs.postCenteredToast(field, "Your Units Health is already full ");
		}else{
			// Without an owned count above zero nothing happens and the panel stays open.
			if (field.getPowerUpCollection().get(id)!=null && field.getPowerUpCollection().get(id).getCount()>0){
				field.getFightSync().powerUpused();
				
				// Per-id use counter: the first use stores 1, later uses add 1.
				if (field.getFightSync().getListPowerUpsUsed().containsKey(id))
					field.getFightSync().getListPowerUpsUsed().put(id, field.getFightSync().getListPowerUpsUsed().get(id) + 1);
				else
					field.getFightSync().getListPowerUpsUsed().put(id, 1);
				
				// The count drops before the effect starts and is not restored if a category finds
				// no targets.
				field.getPowerUpCollection().get(id).setCount(field.getPowerUpCollection().get(id).getCount() - 1);
				
				// Categories 1, 2, 7 and 8 act at once and end the turn 3 seconds later, but only
				// while the scene has touch areas. Categories 3, 4, 5, 6 and 9 only select a
				// power, with getTurns() for 3 and 6 and getAttack() for the rest.
				if (powerUp.getCategory() == 1){
					if (field.getBattleScene().getTouchAreas().size() > 0){
						new PlaneSquadron(field, powerUp.getAttack()).relaunch();
						field.getPowerUpManager().endTurnAfter(null, 3.0f);
					}
				}else if (powerUp.getCategory() == 2){
					if (field.getBattleScene().getTouchAreas().size() > 0){
						new ArtilleryBarrage(field, powerUp.getAttack()).fireBarrage();
						field.getPowerUpManager().endTurnAfter(null, 3.0f);
					}
				}else if (powerUp.getCategory() == 9){
					field.getPowerUpManager().selectPower(9, powerUp.getAttack());
				}else if (powerUp.getCategory() == 3){
					field.getPowerUpManager().selectPower(3, powerUp.getTurns());
				}else if (powerUp.getCategory() == 4){
					field.getPowerUpManager().selectPower(4, powerUp.getAttack());
				}else if (powerUp.getCategory() == 5){
					field.getPowerUpManager().selectPower(5, powerUp.getAttack());
				}else if (powerUp.getCategory() == 7){
					if (field.getBattleScene().getTouchAreas().size() > 0){
						// MathUtils.random is inclusive at both ends: 4 touch areas give an index
						// from 0 to 3.
						int randomUnit = MathUtils.random(0, field.getBattleScene().getTouchAreas().size() - 1);
						new MissileAttack(field, field.getBattleScene().getTouchAreas().get(randomUnit), powerUp.getAttack()).play();
						field.getPowerUpManager().endTurnAfter(null, 3.0f);
					}
				}else if (powerUp.getCategory() == 6){
					field.getPowerUpManager().selectPower(6, powerUp.getTurns());
				}else if (powerUp.getCategory() == 8){
					if (field.getBattleScene().getTouchAreas().size() > 0){
						int randomUnit = MathUtils.random(0, field.getBattleScene().getTouchAreas().size() - 1);
						new NukeAttack(field, field.getBattleScene().getTouchAreas().get(randomUnit), powerUp.getAttack()).play();
						field.getPowerUpManager().endTurnAfter(null, 3.0f);
					}
				}
				
				// Closing the panel clears all cards, so this card is not refreshed after a use.
				panel.onCloseClicked();

			}
			
		}
	}
	
	public String getImpactText(int id){
		
		String s = null;
		// The first line depends on the category; a second line with the level is added for types
		// 1 to 3.
		if ( powerUp.getCategory() == 1){
			s = "Impact on single unit";
		}else if (powerUp.getCategory() == 2){
			s = "Impact on multiple units";
		}else if (powerUp.getCategory() == 9){
			s = "Impact on single unit";
		}else if (powerUp.getCategory() == 3){
			s = "Impact on single unit ";
		}else if (powerUp.getCategory() == 4){
			s = "Impact on single unit";
		}else if (powerUp.getCategory() == 5){
			s = "Impact on multiple units";
		}else if (powerUp.getCategory() == 7){
			s = "Impact on single unit";
		}else if (powerUp.getCategory() == 6){
			s = "Impact on single unit";
		}else if (powerUp.getCategory() == 8){
			s = "Impact on multiple units";
		}
		switch (powerUp.getType()) {
		case 1:
			s += "\n" + "Light";
			break;
		case 2:
			s += "\n" + "Medium";
			break;
		case 3:
			s += "\n" + "High";
			break;

		default:
			break;
		}
		return s;
	}

	public void detachViews(){
		// Unregistered before detaching, so the removed button no longer receives scene touches.
		field.getScene().unregisterTouchArea(buttonSprite);
		try {
			countText.detachSelf();
			nameText.detachSelf();
			impactText.detachSelf();
			buttonText.detachSelf();
			epSprite.detachSelf();
			iconSprite.detachSelf();
			buttonSprite.detachSelf();
		} catch (Exception e) {
			// A failure while detaching is only logged, and the children after it stay attached.
			DebugLog.logTest("Power Icon EXc" + e.getMessage());
		}
	}
	
	public boolean isHealthFull(){
		// True only when every unit's health equals its total; an empty unit list also gives true.
		for (int i = 0; i<field.getBattleScene().getUnits().size(); i++){
			if (field.getBattleScene().getUnits().get(i).getShape().health != field.getBattleScene().getUnits().get(i).getShape().totalHealth)
				return false;
		}
		
		return true;
	}
	
}
