/*
 * Business building whose state is a SpriteData. Every frame it refreshes its overlay and its
 * state tile. A tap asks the collection manager to collect once the earnings are ready, and a
 * failed collection is only logged.
 */
package com.zenlenix.sig.engine.entity;

import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A business on the map: it earns cash and coins each cycle, collected by a tap.
 */
public class BattleSprite extends Building {
	public BattleSprite(SIGMainGameActivity activity, int id, int itemId, float x, float y,
			TiledTextureRegion region, UnitInfo info, BattleLayer footprint, UnitState state) {
		super(activity, id, itemId, x, y, region, info, footprint, state);
		// setData swaps in a SpriteData that keeps the id and item id Building2 set. It starts
		// busy with 0 seconds left, so it is ready to collect at once.
		setData(new SpriteData());
	}

	public SpriteData getState() {
		return (SpriteData) data;
	}

	@Override
	public void onTap() {
		onAction();
	}

	/**
	 * Collects the earnings once they are ready.
	 */
	public void onAction() {
		if (getState().isReadyToCollect()) {
			try {
				activity.getCollectionManager().collectBusiness(this);
			} catch (ErrorCodeException e) {
				DebugLog.logException(e);
			}
		}
	}

	public void onFrameUpdate(float seconds) {
		refresh();
	}

	@Override
	protected void onManagedUpdate(float seconds) {
		super.onManagedUpdate(seconds);
		onFrameUpdate(seconds);
	}
}
