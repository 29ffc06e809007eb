/*
 * Drives the game's one-second clock and the collection of finished buildings. start posts
 * tickTask on handler, and each tick turns elapsed wall time into whole seconds. It advances build
 * timers, energy, boosters and every registered building, counts ready ones on three-minute
 * boundaries, and reposts itself. collectFactory and collectBusiness apply a collection's rewards
 * to the HUD, inventory and performance sync. The two animate methods move a building's view
 * toward a HUD sprite: animateBusinessCollect then calls collectBusiness, while
 * animateFactoryCollect ends in a reorder prompt. businessCount, factoryCount and pendingNotify
 * are shared between tick and buildNotificationText.
 */
package com.zenlenix.sig.engine.boot;

import android.content.DialogInterface;
import android.os.Handler;

import com.zenlenix.sig.engine.StringIds;
import com.zenlenix.sig.engine.dto.SyncableUserGameObjectsPerformance;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.entity.BattleSprite;
import com.zenlenix.sig.engine.entity.Building;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.engine.notify.Settings2;
import com.zenlenix.sig.engine.settings.FeatureFlags;
import com.zenlenix.sig.engine.settings.NotificationTexts;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.concurrent.ConcurrentHashMap;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * This class manages collection
 */
public class CollectionManager 
{
	/** the time counting */
	private int elapsedSeconds = 0;
	
	/** pending notification flag */
	private boolean pendingNotify = false;
	
	/** business count */
	protected int businessCount = 0;
	
	/** factory count */
	protected int factoryCount = 0;
	
	/** notification flag */
	private boolean notificationsEnabled = false;
	
	public SIGMainGameActivity activity = null;
	
	/**
	 * Caches the HUD's user info when both the activity and the HUD exist; tick reassigns userInfo
	 * before it reads it.
	 */
	public CollectionManager(SIGMainGameActivity activity){
		this.activity = activity;
		if(this.activity != null && this.activity.getGameHud() != null)
			userInfo = this.activity.getGameHud().getUserInfo();
	}
	
	UserInfo userInfo = null;
	
	/**
	 * 	Handle to the main thread 
	 */
	final Handler handler = new Handler();
	
	/**
	 * Method to repeat on each second
	 */
	Runnable tickTask = new Runnable()
	{
		// Each run does one tick, and tick posts the next run itself, so if tick throws before its
		// last step no further run is queued.
		public void run()
		{
			tick();
		}
	};
	
	/**
	 * Start the recurring timer for ticks
	 */
	public void start()
	{
		// stop the existing
		this.stop();
		
		// Stopping first keeps start from queueing a second tickTask chain, which would double the
		// tick rate.
		DebugLog.logError("Register Main Collection Timer");
		// register new
		handler.postDelayed(tickTask,1000);
	}
	
	/**
	 * Stop tick
	 */
	public void stop()
	{
		try
		{
			DebugLog.logError("Unregister Main Time Handler");
			// removeCallbacks drops every pending post of tickTask, but lastTickTime is kept, so
			// after a later start the first tick counts the whole stopped period at once.
			handler.removeCallbacks(tickTask);
		}
		catch (Exception e) 
		{	
			DebugLog.logException(e);
		}
	}
	
	/**
	 * -1 means no tick has run yet; the first tick only records the current time, counts nothing
	 * and reposts.
	 */
	private long lastTickTime = -1;
	
	/**
	 * The tick handler to advance the state of game objects
	 * based on the interval of time since last tick
	 */
	protected void tick()
	{		
		if(lastTickTime == -1){
			lastTickTime = System.currentTimeMillis();
			handler.postDelayed(tickTask,1000);
		}else{
			// Counts whole seconds only, and the remainder is carried to the next tick because
			// lastTickTime advances by the counted seconds: 1999 ms counts as 1 second.
			int interval = (int)((System.currentTimeMillis() - lastTickTime)/1000);
			lastTickTime += interval * 1000L;
			int previousSeconds = this.elapsedSeconds;
			this.elapsedSeconds += interval;
			
			// The checks below fire when elapsedSeconds reaches or passes a multiple since the
			// previous tick.
			boolean threeMinutes = this.elapsedSeconds / 180 != previousSeconds / 180;
			// Example for these checks: previous 179 and interval 2 give 181, and 181/180 = 1
			// differs from 179/180 = 0, so the three-minute check fires. A long gap that crosses
			// several multiples still yields one true flag.
			boolean fiveMinutes = this.elapsedSeconds / 300 != previousSeconds / 300;
			boolean fifteenMinutes = this.elapsedSeconds / 900 != previousSeconds / 900;
			// The flags are computed before the wrap, so a tick from 86399 to 86401 still fires
			// all three. 86400 is a multiple of 180, 300 and 900, so wrapping keeps later
			// boundaries where they were.
			if(this.elapsedSeconds >= 86400)
				this.elapsedSeconds %= 86400;
			
			if(fiveMinutes) // every 5 minutes
				activity.onFiveMinutes();
			
			if(fifteenMinutes) // every 15 minutes
				activity.onFifteenMinutes();
			
			// advance clock
			int time = Settings2.maxAttempts;
			// Build timers advance here only when Settings2.maxAttempts is 1; for other values
			// this tick leaves them untouched.
			if(time == 1) 
				activity.getBuildTimers().tickAll(interval);
		
			// add to energy regeneration
			if(activity.getGameHud() != null)
				activity.getGameHud().tickEnergyRegen(interval);
			
			// Re-read every tick, so the boosters below are decremented on the HUD's current user
			// object.
			userInfo = activity.getGameHud().getUserInfo();
			
			if(userInfo != null){
				
				// if active, decrement the attacker booster by interval 
	            if(userInfo.getAttackBoosterRemainingTime()>0)
	            {
	            	// A booster with less time left than the interval goes negative, e.g. 1 - 2 =
	            	// -1, and the > 0 test then stops further decrements.
	            	userInfo.setAttackBoosterRemainingTime(userInfo.getAttackBoosterRemainingTime() - interval);
	            }
	            
	            // if active, decrement the defender booster by interval
	            if(userInfo.getDefenseBoosterRemainingTime()>0)
	            {
	            	userInfo.setDefenseBoosterRemainingTime(userInfo.getDefenseBoosterRemainingTime() - interval);
	            }
			}
			
			
            // reset counts
            this.businessCount = 0;
            // Counts are rebuilt every tick and grow only on ticks where elapsedSeconds reaches
            // or passes a multiple of 180.
            this.factoryCount = 0;
            
            // 	get all buildings
            ConcurrentHashMap<Integer, Building2> buildings = activity.getEntityRegistry().getEntities();
            // Each building advances by the same whole-second interval as the clock, even on ticks
            // where no boundary fires.
            if(buildings != null && buildings.size() > 0)
            {
            	// visit each
            	for(Building2 object: buildings.values())
            	{
            		// advance the tick
            		object.advance(interval);
            		
            		// count ready objects every three minutes
            		if(object.getData().isReady() && threeMinutes)
            		{
            			// The two instanceof tests are independent: an object matching both adds
            			// to both counts, and one matching neither still sets pendingNotify.
            			if(object instanceof BattleSprite)
            				this.businessCount++;
            			if(object instanceof Building)
            				this.factoryCount++;
            			
            			pendingNotify = true;
            		}
            	}
            	// show notification if we have some items ready
            	if(this.notificationsEnabled && FeatureFlags.enabled && fifteenMinutes)
            	{
            		// Counts are nonzero only on three-minute ticks, so sending needs a tick that
            		// crosses both a 180 and a 900 multiple, such as reaching 900, with at least
            		// two ready objects.
            		if(businessCount + factoryCount  >= 2)
            		{
            			DebugLog.logInfo("Sending notification...");
            			activity.showNotification(
            				NotificationTexts.title, 
            				NotificationTexts.readyMessage,
            				buildNotificationText());
            			
            		}
            	}
            }
            
            // message to show to user
            if(pendingNotify)
            {	
            	// pendingNotify lasts across ticks, but the counts are cleared at the start of
            	// each tick. A message held back while the asset loader is animating therefore
            	// waits for the next three-minute tick that finds ready objects.
            	if(!activity.getAssetLoader().isAnimating() && ( businessCount > 0 || factoryCount > 0 ))
            	{
            		activity.getAssetLoader().showMessage(buildNotificationText());
            		this.businessCount = 0;
            		this.factoryCount = 0;
            		pendingNotify = false;
            	}
            }
            
            
            // Reposting is the last step of this branch; the first-tick branch posts its own.
            handler.postDelayed(tickTask,1000);
		}	
	}
	
	/**
     * Builds the notification text to show for ready items
     * @return the message
     */
    protected String buildNotificationText()
    {
    	// Example: 2 businesses and 1 factory give "2" + Messages.businessesWord + "and " + "1
    	// factory " + "ready to collect". With both counts zero the result stays the empty string.
    	String message = "";
    	
    	if(this.businessCount > 0 )
    	{	
    		
    		message = message + this.businessCount + 
    			(this.businessCount > 1 ? Messages.businessesWord : Messages.businessWord);	
    		
    		// join with factories if any are ready
    		if(this.factoryCount > 0)
    			message += "and ";
    	
    	}
    	
    	if(this.factoryCount > 0 )
    	{	
    		message = message + this.factoryCount + 
    			(this.factoryCount > 1 ? " factories " : " factory ");			
    	}
    	
    	if(!message.trim().equals(""))
    		message = message + "ready to collect";
    	
    	if(Settings2.maxAttempts == 1){
    		// "businesses" is replaced before "business", because the other order would turn the
    		// plural into "animales".
    		message = message.replace("businesses", "animals");
    		message = message.replace("business", "animal");
    	}
    		
    	
    	return message;
    }

	/**
	 * Collects from the given factory object
	 * 
	 * @param factory
	 * @throws ErrorCodeException when the collection fails
	 */
	public void collectFactory(Building factory) throws ErrorCodeException 
	{	
		DebugLog.logInfo("inside makeCollection of Factory");
		
		try 
		{
			// calculate quantity, including store
			int quantity = 1;
			
			if(factory.getData().getQuantity() > 1)
				quantity = factory.getData().getQuantity();
			else
				quantity = 1;
			
			// access the synchronization interface
			if(factory != null && factory.getData().isReady())
			{	
				
				// inform the game sync
				activity.getUserGamePerformance().SIGFactoryObjectCollect(factory, factory.getInfo().getXp());
			
				// The rush flag is read after SIGFactoryObjectCollect is reported. A rushed order
				// adds one to the rush count and clears the flag, so the next collection is not
				// counted as rushed; SIGGameObjectRushBuy is then reported with false on every
				// collection.
				SyncableUserGameObjectsPerformance syncPerformance = 
					activity.getUserGamePerformance().getGoSyncablePerformance(factory.getData().getId());
				
				// if rushed then reset the rush marker and inform
				boolean isRushedCollect = false;
				if(syncPerformance != null)
				{
					isRushedCollect = syncPerformance.isOrderisRushed();
				}
				
				if(isRushedCollect)
				{					
					syncPerformance.updateRushCount(1);
					syncPerformance.setOrderisRushed(false);
				}
				
				// inform on the rush
				activity.getUserGamePerformance().SIGGameObjectRushBuy(factory.getData().getId(), false);
				
				// update hud
				activity.getGameHud().addXp(factory.getInfo().getXp());
				// add produced item to inventory
				activity.getInventoryManager().addToInventory(factory.getOutput().getItem(), factory.getOutput().getAmount());
				
				// show message
				activity.getAssetLoader().showMessage(
					factory.getOutput().getAmount() + " " + factory.getOutput().getItem().getName() + 
					" " + activity.getString(StringIds.collectedFrom) + " " + factory.getInfo().getName());
				
				// The message above reads the output's item and amount, so it has to run before
				// this reset and the clearing of the output below.
				factory.getOutput().getItem().reset();
				
				// reset factory 
				factory.getData().setBusy(false);
				factory.getOutput().setItem(null);
				factory.getOutput().setAmount(0);
				
				// collect
				if(activity.getTutorialManager().getStage() == 5 )
					activity.getTutorialManager().advanceStage(6);
				
			}
		} 
		catch (Exception e) 
		{
			
			// Any failure inside the try is rethrown as ErrorCodeException with code 2011, the
			// same code collectBusiness uses.
			throw new ErrorCodeException(e.getMessage(),e, 2011);
		}
		
	}
	
	/**
	 * Makes a collection from Business.
	 * Quantity is also considered  in cash calculation of business.
	 * 
	 * @param business  the business on which collection need to be made. 
	 * @throws ErrorCodeException when the collection fails
	 */
	public void collectBusiness(BattleSprite business) throws ErrorCodeException
	{
		DebugLog.logInfo("inside makeCollection of Business");
		
		try 
		{
			// update profile info
			GameHud profile = activity.getGameHud();
			// calculate quantity
			int quantity = 1;
			
			// Quantities of 0 and 1 both pay a single unit; e.g. cash 10 with quantity 3 adds 30
			// cash, and coins and XP scale the same way.
			if(business.getData().getQuantity() > 1)
				quantity = business.getData().getQuantity();
			else
				quantity = 1;
			
			profile.addCash(business.getInfo().getCash() * quantity);
			
			profile.addCoins(business.getInfo().getCoins()* quantity);
			
			// report to handler
			SyncableUserGameObjectsPerformance syncPerformance = 
				activity.getUserGamePerformance().getGoSyncablePerformance(business.getData().getId());
			
			// if rushed then reset the rush marker and inform
			boolean isRushedCollect = false;
			if(syncPerformance != null)
			{
				// Unlike collectFactory, the rush flag is only read and passed along here, not
				// cleared. The report also gets the raw stored quantity, which can be below the
				// multiplier used for the amounts.
				isRushedCollect = syncPerformance.isOrderisRushed();
			}
					
            // inform
			activity.getUserGamePerformance().SIGGameObjectCollected(
				business.getData().getId(), 
				business.getInfo().getCash() * quantity, 
				business.getInfo().getCoins() * quantity, 
				business.getInfo().getXp() * quantity,
				business.getData().getQuantity(),
				isRushedCollect
				);
			
			// update hud
			activity.getGameHud().addXp(business.getInfo().getXp() * quantity);
            
			// show message
			activity.getAssetLoader().showMessage("Collected " + business.getInfo().getCash()*quantity + " " + Messages.cashFrom + " " + business.getInfo().getName());
			
			// advance the mode after collecting
			if(activity.getTutorialManager().getStage() == 4 )
			{
				
				int tutorialcase = Settings2.maxAttempts;
				// Settings2.maxAttempts picks the next stage: 1 jumps to 7, 2 to 5, and any other
				// value leaves the tutorial at 4.
				switch(tutorialcase)
				{
					case 1:
						activity.getTutorialManager().advanceStage(7);
						break;
					case 2:	
						activity.getTutorialManager().advanceStage(5);
						break;
					default:
						
						break;
				}
				
			}
		} 
		catch (Exception e) 
		{
			throw new ErrorCodeException(e.getMessage(),e, 2011);
		}
		
	}
	
	/**
	 * Animates the collection of factory 
	 * 
	 * @param factory
	 * @param mainView
	 * @param index
	 */
	public void animateFactoryCollect(final Building factory, final Sprite mainView, final int index)
	{
		final float sourceX = factory.getView().getX();
		final float sourceY = factory.getView().getY();
		// The target is 50 px right of mainView's left edge, at the top margin, shifted by the
		// camera's minimum so it follows the scrolled scene.
		final float x = activity.getCamera().getMinX() + mainView.getX() + 50;
		final float y = activity.getCamera().getMinY() + ScreenLayout.marginTop;
		
		// Converts the target into the view's coordinates within the factory. E.g. view x 10 in a
		// factory at 100 with target 300 gives 10 + (300 - 110) = 200, and 100 + 200 lands on 300.
		final float endX =  (sourceX + (x - (factory.getX() + factory.getView().getX())));
		final float endY =  (sourceY + (y - (factory.getY() + factory.getView().getY())));
		
		DebugLog.logInfo("animating collection");
				
		
		// The view moves for 0.7 s. When that move finishes, mainView pulses from scale 1 to 1.5
		// and back in 0.2 s, and the end of that pulse decides whether to offer a reorder.
		factory.getView().registerEntityModifier(new SequenceEntityModifier(new SequenceEntityModifier.ISubSequenceShapeModifierListener()
		{
			
			
			@Override
			public void onSubSequenceFinished(final IModifier<IEntity> pSequenceShapeModifier, final IEntity pEntity, final int pSubSequenceIndex) 
			{
				onScaleFinished(pSequenceShapeModifier, pEntity, pSubSequenceIndex);
			}
			
			@Override
			public void onSubSequenceStarted(final IModifier<IEntity> pSequenceShapeModifier, final IEntity pEntity, final int pSubSequenceIndex) 
			{
				onScaleStarted(pSequenceShapeModifier, pEntity, pSubSequenceIndex);
				
			}
			
			public void onScaleStarted(IModifier<IEntity> pSequenceShapeModifier,
					IEntity pEntity, int pSubSequenceIndex) 
			{
				
			}
			
			public void onScaleFinished(IModifier<IEntity> pSequenceShapeModifier, IEntity pEntity, int pSubSequenceIndex) 
			{
				
				mainView.registerEntityModifier(
						new SequenceEntityModifier(
								
								new SequenceEntityModifier.ISubSequenceShapeModifierListener() {
									
									@Override
									public void onSubSequenceStarted(
											IModifier<IEntity> pSequenceShapeModifier,
											IEntity pEntity, int pSubSequenceIndex) {
										
										onRushStarted(pSequenceShapeModifier, pEntity, pSubSequenceIndex);
										
									}
									
									@Override
									public void onSubSequenceFinished(
											IModifier<IEntity> pSequenceShapeModifier,
											IEntity pEntity, int pSubSequenceIndex) {
										
										onRushFinished(pSequenceShapeModifier, pEntity, pSubSequenceIndex);
										
									}
									
									public void onRushStarted(
											IModifier<IEntity> pSequenceShapeModifier,
											IEntity pEntity, int pSubSequenceIndex) {
										
										

									}
									
									public void onRushFinished(
											IModifier<IEntity> pSequenceShapeModifier,
											IEntity pEntity, int pSubSequenceIndex) {
										
										
										
										// Past tutorial stage 9 the prompt is posted through
										// handler. Yes clears the pending state, calls
										// buyStructure with index and resumes the view only if it
										// returns true. No, and any earlier stage, clears the
										// pending state and pauses the view.
										if(activity.getTutorialManager().getStage() > 9){
										
											handler.post(new Runnable() {
												
												@Override
												public void run() {
													Dialogs.showUserDialog(activity, activity.getString(StringIds.reorderPrompt),
																new DialogInterface.OnClickListener() {
																	
																	@Override
																	public void onClick(DialogInterface dialog,
																			int which) {
																		factory.clearPending();
																		
																		if(activity.getInventoryManager().buyStructure(index, factory))
																			factory.getView().resume();
																		
																	}
																}
																, "Yes", new DialogInterface.OnClickListener() {
																	
																	@Override
																	public void onClick(DialogInterface dialog,
																			int which) {
																		factory.clearPending();
																		factory.getView().pause();
																		
																	}
																}, "No");
													
											}});
										}else{
											factory.clearPending();
											factory.getView().pause();
										}
										
									}

						
								}, new SequenceEntityModifier(
										
										new ScaleModifier(.1f,1f, 1.5f),
										new ScaleModifier(.1f,1.5f, 1f)
						
										)));
			}
		}, 

		new SequenceEntityModifier(
			new MoveModifier(.7f, sourceX, endX , sourceY, endY)
		)));
	}
	
	
	/**
	 * Animates the collection of business 
	 * 
	 * @param business
	 * @param mainView
	 */
	public void animateBusinessCollect(final BattleSprite business, final Sprite mainView)
	{
		final float sourceX = business.getView().getX();
		final float sourceY = business.getView().getY();
		// The target is mainView's centre shifted by the camera minimum; endX and endY use the
		// same conversion into the view's coordinates as animateFactoryCollect.
		final float x = activity.getCamera().getMinX() + (mainView.getX() + mainView.getWidthScaled() / 2);
		final float y = activity.getCamera().getMinY() + (mainView.getY() + mainView.getHeightScaled() / 2);
		
		final float endX =  (sourceX + (x - (business.getX() + business.getView().getX())));
		final float endY =  (sourceY + (y - (business.getY() + business.getView().getY())));
		
		
		
		DebugLog.logInfo("animating collection");
		
		
		business.getView().registerEntityModifier(new SequenceEntityModifier(new SequenceEntityModifier.ISubSequenceShapeModifierListener()
		{
			
			
			
			@Override
			public void onSubSequenceFinished(final IModifier<IEntity> pSequenceShapeModifier, final IEntity pEntity, final int pSubSequenceIndex) 
			{
				onFadeFinished(pSequenceShapeModifier, pEntity, pSubSequenceIndex);
				
				
			}
			
			@Override
			public void onSubSequenceStarted(final IModifier<IEntity> pSequenceShapeModifier, final IEntity pEntity, final int pSubSequenceIndex) 
			{
				onFadeStarted(pSequenceShapeModifier, pEntity, pSubSequenceIndex);
				
			}
			
		
			
			public void onFadeStarted(IModifier<IEntity> pSequenceShapeModifier,
					IEntity pEntity, int pSubSequenceIndex) 
			{
				
				// Runs as the move begins, setting the data's order time from the business info
				// before the rewards are collected at the end.
				business.getData().setOrderTime(business.getInfo().getOrderTime());
				
			}
			public void onFadeFinished(IModifier<IEntity> pSequenceShapeModifier, IEntity pEntity, int pSubSequenceIndex) 
			{
				
				try {
					// If collectBusiness throws, the exception is only logged, and the view stays
					// visible and pending because the lines after it are skipped.
					activity.getCollectionManager().collectBusiness(business);
					business.getView().setVisible(false);
					
					business.clearPending();
					
					mainView.registerEntityModifier(
							new SequenceEntityModifier(
							new ScaleModifier(.1f,1f, 1.2f),
							new ScaleModifier(.1f,1.2f, 1f)
							)
					);
				} catch (ErrorCodeException e) {
					DebugLog.logException(e);
				}
			}
		}, 

		new SequenceEntityModifier(
			new MoveModifier(.7f, sourceX, endX , sourceY, endY)
		)));
	}
	
	
	/**
	 * Activates or deactivates notifications
	 * 
	 * @param isEnabled true to enable notifications
	 */
	public void setNotificationsEnabled(boolean isEnabled)
	{
		// Read only by tick, which also needs FeatureFlags.enabled and a fifteen-minute boundary
		// before sending.
		this.notificationsEnabled = isEnabled;
	}
	
	
}
