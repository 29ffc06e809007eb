/*
 * Shows a panel of in-app coin packages, led by one free offer, laid out two per row in a
 * ScrollMenu. The constructor saves the camera zoom and sets it to 1, loads the card textures,
 * reads the offers from EWMain and builds the layout; hide restores the saved zoom. getItems and
 * createItem supply the cards to the menu. All buttons share one tap detector, so dragging the
 * list does not press a button. The free button opens the offer wall, and a paid button logs an
 * analytics event and starts a billing purchase. removeFromScene detaches the layer, turns off
 * list touch and resets Tuning acceleration.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.InAppData;
import com.zenlenix.sig.engine.notify.PurchaseCallback;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.ew.battle2.ClipEntity;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.config.Tuning;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.friends.MissionPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class InAppOffersView extends MissionPanel implements AvatarItemSource, PurchaseCallback {
	
	private Sprite panelSprite;
	private Sprite offerBoxSprite;
	Entity offersLayer;			
	private ScrollMenu offerListView;
	private ClipEntity frameContainer;
	/**
	 * Y of the latest even-index card; the odd card that follows reuses it to share the row.
	 */
	private int lastRowY=0;
	/**
	 * Row multiplier for the y offset; it starts at 1 and grows with each row after the first.
	 */
	private int rowIndex=1;

	private ArrayList<Object> offers = new ArrayList<Object>();
	
	TextureRegion panelTexture=null;
	TextureRegion itemTexture=null;
	TextureRegion coinTexture=null;
	/**
	 * Tap state shared by every offer button: the x positions of press and release, and whether
	 * the release counted as a tap.
	 */
	boolean pendingTap=false;
	float touchDownX=0;
	float touchUpX=0;
	/**
	 * Camera zoom when the view opened, restored in hide.
	 */
	private float savedZoom2=1.0f;
	
	private List<InAppData> inAppProducts;
	public InAppOffersView(EWMain activity, MissionPanel parentOverlay) {
		super(activity, parentOverlay);
		
		// The zoom must be saved before it is forced to 1.
		savedZoom2 = activity.getCamera().getZoomFactor();
		activity.getCamera().setZoomFactor(1f);
		
		panelTexture=activity.getTextureLoader().loadRegion("bg_panel1_inapp", true);
		itemTexture=activity.getTextureLoader().loadRegion("item_bg_inapp", true);
		coinTexture=activity.getTextureLoader().loadRegion("ep_inapp", true);
		
		inAppProducts = ((EWMain)activity).getInAppOffers();
		
		initLayout();

	}

	void initLayout() {
		
		activity.getEngine().getScene().setOnSceneTouchListener(activity);

		offersLayer = new Entity();

		// Centres the panel horizontally on the background, with its bottom 20 above the
		// background's bottom edge.
		panelSprite = new Sprite(getBackground().getX()
				+ (getBackground().getWidth() - panelTexture.getWidth()) / 2,
				getBackground().getY() + getBackground().getHeight()
						- panelTexture.getHeight() - 20, panelTexture);
		
		// Centred in the panel; createItem uses its width to place the two columns.
		offerBoxSprite = new Sprite(panelSprite.getX() + ( (panelSprite.getWidth() - ((Assets)this.activity.getGameTextures()).panel2Background.getWidth() ) / 2),
				panelSprite.getY() + ((panelSprite.getHeight() - ((Assets)this.activity.getGameTextures()).panel2Background.getHeight() ) / 2),
				((Assets)this.activity.getGameTextures()).panel2Background);
		
		// Runs after panelSprite exists, because loadMission attaches the clip region to it.
		loadMission();

		Sprite topGradient = new Sprite(0, 0,
				((Assets) activity.getGameTextures()).panel1GradientBackground);
		panelSprite.attachChild(topGradient);
		offersLayer.attachChild(panelSprite);
		showTitle();
		attachChild(offersLayer);

		// Divides the shared Tuning.accelZ by 2.5 while the panel is open; removeFromScene sets it
		// to 0.
		Tuning.accelZ = Tuning.accelZ/2.5f;

	} 
	
	private Sprite createFreeOffer(float positionX, float positionY, InAppData packageData)
	{
		
		Sprite modeIndicator = new Sprite(positionX,positionY,itemTexture);
		
		TiledTextureRegion buttonStartTexture = ((Assets) activity.getGameTextures()).buttonAnimated.clone();

		
		AnimatedSprite battleStart = new AnimatedSprite(
				(modeIndicator.getWidth() - buttonStartTexture.getWidth()) * 0.25f,
				buttonStartTexture.getHeight(), buttonStartTexture) {			

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {				

				// A release close to the press position counts as a tap.
				if (pSceneTouchEvent.isActionUp()) {										
					touchUpX = pSceneTouchEvent.getX();
					if ((Math.abs((touchDownX - touchUpX))) < Tuning.threshold) {											
						pendingTap = true;										
					} 						
					
					this.stopAnimation(1);					
				}					
				
				// The release branch runs first, so the same ACTION_UP that sets pendingTap fires
				// the action below. Example: press at x=100 and release at x=104 fire when 4 is
				// below Tuning.threshold; a release at x=160 only resets the frame.
				if(pSceneTouchEvent.isActionDown())
				{					
					touchDownX = pSceneTouchEvent.getX();
					this.stopAnimation(0);
					return isVisible();
				}				
				else if (pendingTap) {
					
					((EWMain)activity).getAudioManager().playSound(9, false);
					// hide restores the camera zoom before the offer wall opens.
					hide();
					((EWMain)activity).openOfferWall();					
					
					pendingTap = false;
				}
				
				return true;
			}
		};
		
		// Frame 1 is the resting frame here; a press shows frame 0.
		battleStart.stopAnimation(1);
		addTouchArea(battleStart);
		

		
		battleStart.attachChild(createLabel(battleStart.getWidth() * 0.15f, battleStart.getHeight() * 0.15f,"Free", 1));
		battleStart.attachChild(new Sprite(battleStart.getWidth() * 0.45f, 
				(battleStart.getHeight()-coinTexture.getHeight())/2
				, coinTexture));
		
		// Example: a card 200 high and a button 60 high give y = 200 - 40 = 160, so the button
		// hangs 20 below the card.
		battleStart.setPosition(
				(modeIndicator.getWidth()/2 - battleStart.getWidth()/2),
				(modeIndicator.getHeight() - battleStart.getHeight() / 1.5f));
		
		modeIndicator.attachChild(battleStart);
		
		String message = "Get Free";
		
		ChangeableText title = new ChangeableText(
				0,0,((EWFonts) activity.getFonts()).font,
				message, message.length());
		
		
		title.setPosition((modeIndicator.getWidth()-title.getWidth()) / 2,				 				 
				modeIndicator.getHeight() * 0.2f);				
		
		modeIndicator.attachChild(title);		
		
		return modeIndicator;
	}
	
	public void loadMission() {
		
		// Passes this view to the menu as its item source.
		offerListView = new ScrollMenu((EWMain) activity,
				this, true);

		activity.getCamera().setCenter(200f, 1560f);

		frameContainer = (ClipEntity) GameUtils.createClipRegion(
				activity);		 

		// The list sits inside the ClipEntity, which is attached to panelSprite.
		frameContainer.attachChild(offerListView);
		
		panelSprite.attachChild(frameContainer);
	}
	
	private void showTitle()
	{
		showLabel("INAPP OFFERS");		
	}
	
	@Override
	public void removeFromScene()
	{
		// Runs after the base removal; it turns off list touch, zeroes both acceleration values
		// and closes the HUD menu slide.
		super.removeFromScene();
		
		removeOffersLayer();		
		offerListView.disableTouch();
		Tuning.accelX = 0;
		Tuning.accelZ = 0;
		
		((GameHud)(activity.getGameHud())).closeMenuSlide();
	}
	
	public void removeOffersLayer() {

		// Detaches on the engine's update thread, so the scene tree changes between frames and not
		// on the calling thread.
		activity.getEngine().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				detachChild(offersLayer);	
			}
		});
	}
	
	/**
	 * Both purchase callbacks ignore their messages.
	 */
	@Override
	public void onNotice(String message) {
	}

	@Override
	public void onMessage(String message) {


	}

	@Override
	public ArrayList<Object> getItems() {		
		return buildOfferItems();
	}
	
	private ArrayList<Object> buildOfferItems()
	{
		// The free entry is flagged isSponsorPay, so createItem builds a free card for it; it is
		// added first, at index 0.
		InAppData freeOffer = new InAppData("0",0,1f);
		
		freeOffer.isSponsorPay = true;
		
		offers.add(freeOffer);		
		
		for (int index = 0; index < inAppProducts.size(); index++) {	
			
			InAppData packageData = inAppProducts.get(index);
			
			offers.add(packageData);			
		}
		
		// Each call adds another entry to the same offers field.
		return offers;
	}

	@Override
	public Entity createItem(Object item, final int index, int yPos) {
				Sprite offerItem = null;
				
				InAppData packageData = (InAppData) item;
				
				// Two offers per row; every new row moves down by one item height.
				if (((index % 2) == 0)) {
					
					// Example with item height 100 and the same yPos each time: indexes 0 and 1
					// keep yPos, index 2 gets yPos-100 and index 4 gets yPos-200.
					if(index > 1){
						yPos = yPos - (itemTexture.getHeight()*rowIndex);
						rowIndex++;
					}	
					
					if(packageData.isSponsorPay)
					{
						// Example: a box 600 wide and cards 250 wide place the left column at
						// x=102 and the right column at x=350.
						offerItem = createFreeOffer(offerBoxSprite.getWidth() * 0.17f, yPos, packageData);
					}
					else
					{
						offerItem = createPaidOffer(offerBoxSprite.getWidth() * 0.17f, yPos, packageData);
					}
						
					
					// Saved so the next odd index lands on this row.
					lastRowY = yPos;
					
				} else {
					
					if(packageData.isSponsorPay)
					{
						offerItem = createFreeOffer((offerBoxSprite.getWidth() * 1.0f) - (itemTexture.getWidth()),
								lastRowY, packageData);
					}
					else
					{
						offerItem = createPaidOffer((offerBoxSprite.getWidth() * 1.0f) - (itemTexture.getWidth()),
								lastRowY, packageData);
					}
					
				}
				
			return offerItem;
	}
	
	/**
	 * Builds a card like createFreeOffer, but its button shows the coin count, its title shows the
	 * price, and a tap starts a purchase.
	 */
	private Sprite createPaidOffer(float positionX, float positionY, final InAppData packageData)
	{
		
		Sprite modeIndicator = new Sprite(positionX,positionY,itemTexture);
		
		TiledTextureRegion buttonStartTexture = ((Assets) activity.getGameTextures()).buttonAnimated.clone();

		
		AnimatedSprite battleStart = new AnimatedSprite(
				(modeIndicator.getWidth() - buttonStartTexture.getWidth()) * 0.25f,
				buttonStartTexture.getHeight(), buttonStartTexture) {			

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {				

				if (pSceneTouchEvent.isActionUp()) {										
					touchUpX = pSceneTouchEvent.getX();
					if ((Math.abs((touchDownX - touchUpX))) < Tuning.threshold) {											
						pendingTap = true;										
					} 						
					
					this.stopAnimation(1);					
				}					
				
				if(pSceneTouchEvent.isActionDown())
				{					
					touchDownX = pSceneTouchEvent.getX();
					this.stopAnimation(0);
					return isVisible();
				}				
				else if (pendingTap) {					
									
					((EWMain)activity).getAudioManager().playSound(9, false);
					hide();	
					
					HashMap<String, String> data = new HashMap<String, String>();
					// The "Package ID" key carries the coin count, not the product id.
					data.put("Package ID", (packageData.getCoins()) + "");
					
					Analytics.logEvent("InApp, Buy",data);
					
					// Buys by package id and passes the activity as the billing callback.
					activity.getBillingManager().purchase(packageData.getId(),activity);

					
					pendingTap = false;
				}
				
				return true;
			}
		};
		
		battleStart.stopAnimation(1);
		addTouchArea(battleStart);
		

		
		battleStart.attachChild(createLabel(battleStart.getWidth() * 0.15f, battleStart.getHeight() * 0.15f,
				(packageData.getCoins())+"", 1));		
		
		battleStart.attachChild(new Sprite(battleStart.getWidth() * 0.45f, 
		 (battleStart.getHeight()-coinTexture.getHeight())/2
				, coinTexture));
		
		battleStart.setPosition(
				(modeIndicator.getWidth()/2 - battleStart.getWidth()/2),
				(modeIndicator.getHeight() - battleStart.getHeight() / 1.5f));
		
		modeIndicator.attachChild(battleStart);
		
		String message = "For $" + packageData.getAmount();		
		
		ChangeableText title = new ChangeableText(
				0,0,((EWFonts) activity.getFonts()).font,
				message, message.length());		
		
		title.setPosition((modeIndicator.getWidth()-title.getWidth()) / 2,				 				 
				modeIndicator.getHeight() * 0.2f);				
		
		modeIndicator.attachChild(title);		
		
		return modeIndicator;
	}
	
	/**
	 * The scale centre at (0,0) keeps the label's top-left corner at (x, y) when the scale
	 * changes.
	 */
	private ChangeableText createLabel(float x, float y, String message, float scale) {
		
		ChangeableText label = new ChangeableText(0, 0,
				((com.zenlenix.sig.ew.battle2.EWFonts) activity.getFonts()).font,
				message, message.length());		
		
		label.setPosition(x, y);
		
		label.setScale(scale);
		
		label.setScaleCenter(0f, 0f);
				
		return label;
	}

	/**
	 * The list takes touch input only while this view is attached.
	 */
	@Override
	public void onAttached() { 
		offerListView.setupTouch();		
	}

	@Override
	public void onDetached() {
		offerListView.disableTouch();
	}		
	
	@Override
	public void hide()
	{
		super.hide();
		
		activity.getCamera().setZoomFactor(savedZoom2);
	}
}
