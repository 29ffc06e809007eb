/*
 * Lays out items from an AvatarItemSource in a column or a row and scrolls them with touch drags.
 * Both constructors take over the scene's touch listener in setupTouch, then call populate, which
 * fetches the items, places them and records the content extent. Each scene touch goes to an
 * optional ClickDetector, which forwards clicks to the ClickHandler, and to a
 * SurfaceScrollDetector. Its onScroll moves the whole menu along its axis or moves dragTarget
 * across it. scrollX and scrollY hold the scrolled distance used by the bounds checks, and the
 * clear methods reset them along with the position.
 */
package com.zenlenix.game.boss.empire.wars.views;

import java.util.ArrayList;

import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.notify.DebugLog;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ClickDetector.IClickDetectorListener;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector.IScrollDetectorListener;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class ScrollMenu extends Entity implements IOnSceneTouchListener, IClickDetectorListener, IScrollDetectorListener {
	
	
	ArrayList<Object> items;
	public float contentHeight;
	public float minScrollX;
	public float minScrollY;
	public float scrollX;
	public float scrollY;
	public SurfaceScrollDetector scrollDetector;
	private Entity dragTarget;
	private boolean vertical = true;
	private float areaLeft;
	private float areaRight;
	private float areaTop;
	private float areaBottom;
	private float originalPosition = 0;
	/**
	 * A move must exceed 15 pixels horizontally or 5 vertically before onScroll acts on that axis.
	 */
	private float horizontalThreshold = 15f;
	private float verticalThreshold = 5f;
	public float contentWidth;
	ClickHandler clickHandler;
	private ClickDetector clickDetector;
	EWMain game;
	AvatarItemSource itemFactory; 
	public ScrollMenu(final EWMain game,AvatarItemSource itemFactory,ClickHandler clickHandler,boolean vertical) {
		this.vertical = vertical;
		this.clickHandler = clickHandler;
		clickDetector = new ClickDetector(this);
		// A touch released within 140 ms counts as a click.
		clickDetector.setTriggerClickMaximumMilliseconds(140);
		this.game = game;
		this.itemFactory = itemFactory;
		setupTouch();
		populate();
	}
	
	/**
	 * No ClickDetector is made here, so touches only drive scrolling.
	 */
	public ScrollMenu(final EWMain game,final AvatarItemSource itemFactory,boolean vertical) {
		this.vertical = vertical;
		this.game = game;
		this.itemFactory = itemFactory;
		setupTouch();
		populate();
	}
	
	/* (non-Javadoc)
	 * @see org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener#onSceneTouchEvent(org.anddev.andengine.entity.scene.Scene, org.anddev.andengine.input.touch.TouchEvent)
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent touchEvent) {
		DebugLog.logInfo("onscroll touch accoured");
		if(clickDetector != null)
		clickDetector.onTouchEvent(touchEvent);
		this.scrollDetector.onTouchEvent(touchEvent);
		
		// Returns true for every scene touch, so the scene treats each one as handled.
		return true;
	}

	public void populate() {
		items = createItems();
		layoutItems(items);
	}

	private void layoutItems(ArrayList<Object> items2) {
		if(vertical) {
			layoutVertical(items2);
		}else {
			layoutHorizontal(items2);
		}
		
	}
	
	private void layoutVertical(ArrayList<Object> data) {
		// Records the start position that resetPosition returns to.
		originalPosition = this.getY();
		int childHeight = 50;
		for (int i = 0; i < data.size(); i++) {
			Entity child = itemFactory.createItem(data.get(i),i,childHeight);
			this.attachChild(child);
			if(child instanceof Sprite)
			{
				// Each sprite row is placed at the running offset, which then grows by the row's
				// height plus a 5-pixel gap; two 100-pixel rows sit at 50 and 155, leaving the
				// offset at 260.
				childHeight = (int) (childHeight + (((Sprite)child).getHeight()+5));
			}else
			{
				childHeight = (int) (child.getY()+ 25f);
			}
		}
		// The scroll range is the content end minus 32% of the screen height, e.g. 260 - 153.6 =
		// 106.4 on a 480-pixel screen.
		contentHeight = childHeight - (ScreenLayout.height * 0.32f);
	}
	
	private void layoutHorizontal(ArrayList<Object> data) {
		originalPosition = this.getX();
		int childWidth = 30;
		for (int i = 0; i < data.size(); i++) {
			Entity child = itemFactory.createItem(data.get(i),i,childWidth);
			this.attachChild(child);
			if(child instanceof Sprite)
			{
				childWidth = (int) (childWidth + (((Sprite)child).getWidth()+5));
			}else
			{
				childWidth = (int) (child.getX()+ 25f);
			}
		}
		// Unlike the vertical case, the full width is kept as the range; scaleContent can divide
		// it later.
		contentWidth = childWidth;
	}
	
	private ArrayList<Object> createItems() {
		return itemFactory.getItems();
	}
	
	/* (non-Javadoc)
	 * @see org.anddev.andengine.input.touch.detector.ScrollDetector.IScrollDetectorListener#onScroll(org.anddev.andengine.input.touch.detector.ScrollDetector, org.anddev.andengine.input.touch.TouchEvent, float, float)
	 */
	@Override
	public void onScroll(final ScrollDetector pScollDetector, final TouchEvent touchEvent, final float deltaX, final float deltaY) {
		if(vertical)
		{
			// In a column, a vertical move over the threshold scrolls the menu. A smaller vertical
			// move paired with a wide enough horizontal one moves dragTarget sideways instead, but
			// only if dragTarget is set.
			if(deltaY > verticalThreshold || deltaY < -verticalThreshold)
			{	
				scrollVertical(deltaY);
			}else if((deltaX > horizontalThreshold || deltaX < -horizontalThreshold) && dragTarget != null ){
				scrollEntityHorizontal(deltaX);
			}
		} 
		else 
		{
			if(deltaX > horizontalThreshold || deltaX < -horizontalThreshold)
			{
				scrollHorizontal(deltaX);	
			}else if((deltaY > verticalThreshold || deltaY < -verticalThreshold) && dragTarget != null ){
				scrollEntityVertical(deltaY,touchEvent);
			}
		}
	}
	
	private void scrollVertical(float deltaY) {
		// A step that would take scrollY outside minScrollY to contentHeight is dropped whole, not
		// clamped; e.g. at scrollY 100 with contentHeight 106.4, a deltaY of -10 is ignored.
		// Otherwise the menu follows the finger and scrollY falls by deltaY.
		if((scrollY - deltaY < minScrollY) || (scrollY - deltaY > contentHeight))
		{}else{
			this.setPosition(this.getX(), this.getY() + deltaY);
			scrollY = scrollY - deltaY;
		}
	}
	
	private void scrollEntityVertical(final float deltaY,final TouchEvent touchEvent){
		if((scrollY - deltaY < minScrollY) || (scrollY - deltaY > contentHeight))
		{}
		else
		{
			// Only drag while the touch stays strictly inside the touch area
			if(touchEvent.getY() <= game.getCamera().getWidth()*areaTop || touchEvent.getY() >= game.getCamera().getHeight()*areaBottom 
					|| touchEvent.getX() <= game.getCamera().getWidth()*areaLeft || touchEvent.getX() >= game.getCamera().getHeight()*areaRight )
			{
				return;
			}
			else
			{
				dragTarget.setPosition(dragTarget.getX(), dragTarget.getY() + deltaY);
				scrollY = scrollY - deltaY;
			}
		}
	}
	
	private void scrollEntityHorizontal(final float deltaX)
	{
		if((scrollX - deltaX < minScrollX) || (scrollX - deltaX > contentWidth))
		{}
		else
		{
			dragTarget.setPosition(dragTarget.getX() + deltaX, dragTarget.getY() );
			scrollX = scrollX - deltaX;
		}
	}
	
	private void scrollHorizontal(final float deltaX) {
		if((scrollX - deltaX < minScrollX) || (scrollX - deltaX > contentWidth))
		{}
		else
		{
		this.setPosition(this.getX() + deltaX, this.getY());
		scrollX = scrollX - deltaX;
		}
	}

	public void setupTouch() {
		scrollDetector = new SurfaceScrollDetector(this);
		// Replaces whatever scene touch listener was set before; disableTouch hands the listener
		// back to game.
		game.getEngine().getScene().setOnSceneTouchListener(this);
		game.getEngine().getScene().setTouchAreaBindingEnabled(true);
		game.getEngine().getScene().setOnSceneTouchListenerBindingEnabled(true);
	}

	public void disableTouch() {
		game.getEngine().getScene().setTouchAreaBindingEnabled(false);
		game.getEngine().getScene().setOnSceneTouchListenerBindingEnabled(false);
		game.getScene().setOnSceneTouchListener(game);
		
	}
	
	/**
	 * Children are detached later on the update thread, while scrollY and the position are reset
	 * at once.
	 */
	public void clearItemsAsync() {
		scrollY = 0;
		game.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				detachChildren();
			}
			
		});
       
		
		resetPosition();
	}
	
	public void clearItems() {
		scrollY = 0;
		detachChildren();
		resetPosition();
	}

	/** Puts the menu back at its start along its scroll axis. */
	private void resetPosition() {
		if(vertical) {
			this.setPosition(this.getX(), this.originalPosition);
		} else {
			scrollX = 0;
			this.setPosition(this.originalPosition, this.getY());
		}
	}

	@Override
	public void onClick(ClickDetector pClickDetector,
			TouchEvent pSceneTouchEvent) {
		try {
			// Exceptions from the handler are caught and dropped, so they never leave the click
			// detector.
			if(clickHandler != null)
				clickHandler.onClick(pClickDetector, pSceneTouchEvent);
		} catch (Exception e) {
		}
		
	}

	public void scaleContent(int scrollCapacity) {
		// Divides the scroll range by the capacity, e.g. 1030 / 3 ≈ 343.3; because this is float
		// division, a capacity of 0 gives infinity rather than an exception.
		contentWidth = contentWidth/scrollCapacity;
	}
}
