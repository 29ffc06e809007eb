/*
 * A touch-driven strip of items from a data source, laid out end to end along one axis.
 * Construction makes this the scene's touch listener and calls refresh, which fetches the items
 * and attaches them. Each scene touch goes to the optional click detector and then to the scroll
 * detector. The scroll detector's onScroll moves either this strip along its main axis or the
 * content entity across it, within min/max offset limits. clearItems and rebuild detach the
 * children on the update thread, and releaseTouch gives the scene's touch listener back to the
 * battlefield.
 */
package com.zenlenix.sig.ew.utils;

import com.zenlenix.game.boss.empire.wars.views.ClickHandler;
import com.zenlenix.game.boss.empire.wars.views.AvatarItemSource;
import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.notify.DebugLog;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ClickDetector.IClickDetectorListener;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector.IScrollDetectorListener;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class ScrollableEntity extends Entity implements
		IOnSceneTouchListener, IClickDetectorListener, IScrollDetectorListener {


	private boolean vertical = true;
	public SurfaceScrollDetector scrollDetector;

	/**
	 * These are limits on offsetX/offsetY: layout sets maxX or maxY, and the minimums stay 0
	 * unless assigned from outside.
	 */
	public float minX, maxX, minY, maxY;
	/**
	 * Each offset is minus the total distance applied so far, since positions add the distance and
	 * offsets subtract it.
	 */
	public float offsetY, offsetX;
	/**
	 * These are fractions of the battlefield screen that a touch must fall within for a cross-axis
	 * content scroll. They stay 0 until reset or setBounds runs, and then no touch qualifies.
	 */
	private float minXRatio, maxXRatio, minYRatio, maxYRatio;

	/**
	 * The main-axis position at layout time, which resetScroll moves back to.
	 */
	float startPosition = 0f;
	/**
	 * A move smaller than this many pixels on an axis is ignored for that axis.
	 */
	private float horizontalThreshold = 15, verticalThreshold = 5;
	ArrayList<Object> items;
	private Entity content;
	ClickHandler clickHandler;
	private ClickDetector clickDetector;
	EWBattleField battleField;

	AvatarItemSource dataSource;

	public ScrollableEntity(EWBattleField battleField,
			AvatarItemSource dataSource, boolean vertical) {
		super();
		this.vertical = vertical;
		this.battleField = battleField;
		this.dataSource = dataSource;
		setupDetectors();
		refresh();
	}

	public ScrollableEntity(EWBattleField battleField,
			AvatarItemSource dataSource, ClickHandler clickHandler,
			boolean isVertical) {
		super();
		this.vertical = isVertical;
		this.clickHandler = clickHandler;
		// Only this constructor reports clicks; a press held longer than 140 ms is not treated as
		// a click.
		clickDetector = new ClickDetector(this);
		clickDetector.setTriggerClickMaximumMilliseconds(140);
		this.battleField = battleField;
		this.dataSource = dataSource;
		setupDetectors();
		refresh();
	}

	public void reset() {
		// Until reset runs, content is null, and onScroll skips every cross-axis scroll.
		content = new Entity();
		maxXRatio = maxYRatio = 1f;
		minXRatio = minYRatio = 0f;
	}

	public void setBounds(float minXRatio, float maxXRatio, float minYRatio,
			float maxYRatio) {
		this.maxXRatio = maxXRatio;
		this.minXRatio = minXRatio;
		this.maxYRatio = maxYRatio;
		this.minYRatio = minYRatio;
	}

	public Entity getContent() {
		return this.content;
	}

	public void attachEntity(Sprite holder, Entity item) {
		holder.attachChild(item);
		// The scaled height of content's first child is added once for each content child. For
		// example, 3 children of 40 px raise maxY by 120.
		for (int j = 0; j < content.getChildCount(); j++) {
			maxY += ((AnimatedSprite) content.getChild(0)).getHeightScaled();
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene arg0, TouchEvent arg1) {
		DebugLog.logInfo("onscroll touch accoured");

		if (clickDetector != null) {
			clickDetector.onTouchEvent(arg1);
		}
		scrollDetector.onTouchEvent(arg1);

		// Returning true consumes every scene touch while this strip is the listener.
		return true;
	}

	public void refresh() {
		items = fetchItems();
		layoutItems(items);
	}

	private void layoutItems(ArrayList<Object> items) {
		if (vertical) {
			layoutVertical(items);
		} else {
			layoutHorizontal(items);
		}
	}

	private void layoutVertical(ArrayList<Object> items) {
		startPosition = getY();

		// Items start 130 px down, each one 5 px below the previous item's unscaled height, and
		// the int sum drops fractions. For three 100 px items, y = 130 + 3·105 = 445; on an 800 px
		// screen, maxY = 445 − 256 = 189.
		int y = 130;
		for (int i = 0; i < items.size(); i++) {
			Entity item = dataSource.createItem(items.get(i), i, y);
			attachChild(item);
			y += ((Sprite) item).getHeight() + (5);
		}
		maxY = y - ScreenLayout.screenHeight * 0.32f;
	}

	private void layoutHorizontal(ArrayList<Object> items) {
		startPosition = getX();

		// This works like the vertical layout but starts at x = 30 with a fixed 256 px allowance.
		// For four 60 px items, x = 290 and maxX = 34.
		int x = 30;
		for (int i = 0; i < items.size(); i++) {
			Entity item = dataSource.createItem(items.get(i), i, x);
			attachChild(item);
			x += ((Sprite) item).getWidth() + (5);
		}
		maxX = x - 256f;
	}

	private ArrayList<Object> fetchItems() {
		return dataSource.getItems();
	}

	@Override
	public void onScroll(ScrollDetector scrollDetector, TouchEvent pEvent,
			float distanceX, float distanceY) {
		// Main-axis movement wins. Only when that move is under its threshold can a large enough
		// cross-axis move shift the content entity instead.
		if (vertical) {
			if (distanceY > verticalThreshold
					|| distanceY < -verticalThreshold) {
				scrollVertical(distanceY);
			} else if (distanceX > horizontalThreshold
					|| distanceX < -horizontalThreshold) {
				if (content != null) {
					scrollContentHorizontal(distanceX);
				}
			}
		} else {
			if (distanceX > horizontalThreshold
					|| distanceX < -horizontalThreshold) {
				scrollHorizontal(distanceX);
			} else if (distanceY > verticalThreshold
					|| distanceY < -verticalThreshold) {
				if (content != null) {
					scrollContentVertical(distanceY, pEvent);
				}
			}
		}
	}

	private void scrollVertical(float distanceY) {
		// A move that would leave minY..maxY is dropped whole, not clamped. With offsetY 180, maxY
		// 189 and distanceY −20, the new value would be 200, so nothing moves.
		if (offsetY - distanceY < minY || offsetY - distanceY > maxY)
			return;
		setPosition(getX(), getY() + distanceY);
		offsetY -= distanceY;
	}

	private void scrollContentVertical(float distanceY, TouchEvent pEvent) {
		if (offsetY - distanceY < minY || offsetY - distanceY > maxY)
			return;
		// only scroll when the touch lies inside the bounds set as screen ratios
		if ((pEvent.getY() > battleField.screenHeight * minYRatio && pEvent.getY() < battleField.screenHeight
				* maxYRatio)
				&& (pEvent.getX() > battleField.screenWidth * minXRatio && pEvent
						.getX() < battleField.screenWidth * maxXRatio)) {
			content.setPosition(content.getX(), content.getY() + distanceY);
			// This shares offsetY with strip scrolling, so both draw on the same vertical limits.
			offsetY -= distanceY;

		}

	}

	private void scrollContentHorizontal(float distanceX) {
		if (offsetX - distanceX < minX || offsetX - distanceX > maxX)
			return;
		content.setPosition(content.getX() + distanceX, content.getY());
		// This shares offsetX with scrollHorizontal and the same horizontal limits.
		offsetX -= distanceX;

	}

	public void moveTo(float x, float y) {
		setPosition(x, y);
	}

	public float getPositionX() {
		return getX();
	}

	private void scrollHorizontal(float distanceX) {
		if (offsetX - distanceX < minX || offsetX - distanceX > maxX)
			return;
		setPosition(getX() + distanceX, getY());
		offsetX -= distanceX;
	}

	public void setupDetectors() {
		scrollDetector = new SurfaceScrollDetector(this);
		// Replaces the scene's touch listener; releaseTouch later puts the battlefield back as the
		// listener.
		battleField.getEngine().getScene().setOnSceneTouchListener(this);
		battleField.getEngine().getScene().setTouchAreaBindingEnabled(true);
		battleField.getEngine().getScene()
				.setOnSceneTouchListenerBindingEnabled(true);
	}

	public void releaseTouch() {
		battleField.getEngine().getScene().setTouchAreaBindingEnabled(false);
		battleField.getEngine().getScene()
				.setOnSceneTouchListenerBindingEnabled(false);
		battleField.getScene().setOnSceneTouchListener(battleField);
	}

	public void clearItems() {
		battleField.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				detachChildren();
			}
		});
		// Detaching waits for the update thread, but the scroll reset happens at once on the
		// calling thread.
		resetScroll();
	}

	/** Clears the scroll offsets and puts the strip back at its start along its axis. */
	private void resetScroll() {
		offsetY = 0f;
		offsetX = 0f;
		if (vertical) {
			setPosition(getX(), startPosition);
		} else {
			setPosition(startPosition, getY());
		}
	}

	public void rebuild() {
		// Detach, reset and relayout happen in one update-thread pass, so the new items are
		// created only after the old ones are gone.
		battleField.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				detachChildren();
				resetScroll();
				refresh();
			}
		});
	}

	@Override
	public void onClick(ClickDetector pClickDetector, TouchEvent pSceneTouchEvent) {
		try {
			if (clickHandler != null) {
				// Any exception thrown by the handler is swallowed here and does not reach the
				// click detector.
				clickHandler.onClick(pClickDetector, pSceneTouchEvent);
			}
		} catch (Exception e) {

		}
	}

	public void setItemCount(int count) {
		// Float division: a count of 0 makes maxY infinite, or NaN if maxY was 0.
		maxY /= count;
	}
}
