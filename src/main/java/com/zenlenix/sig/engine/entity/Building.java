package com.zenlenix.sig.engine.entity;

import com.zenlenix.sig.engine.database.UnitRepository;
import com.zenlenix.sig.engine.entities.BuildingConfig;
import com.zenlenix.sig.engine.entities.Placement;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.model.EWOrderInfo;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A building that runs cycles (production) and shows its overlay when a cycle is done.
 */
public class Building extends Building2 {
	private final Output output = new Output();
	private final Placement view;

	public Building(SIGMainGameActivity activity, int id, int itemId, float x, float y,
			TiledTextureRegion region, UnitInfo info, BattleLayer footprint, BuildingConfig config) {
		super(activity, id, itemId, x, y, region, info, footprint, config);
		view = config instanceof Placement ? (Placement) config : null;
		if (view != null) {
			attachChild(view);
		}
	}

	public Output getOutput() {
		return output;
	}

	public Placement getView() {
		return view;
	}

	/**
	 * Starts a production cycle of the ordered unit's training time.
	 */
	public void start() {
		if (output.getItem() != null)
			data.setOrderTime(new UnitRepository().getUnitById(activity, output.getItem().getItemId()).getBuildTime());
	}

	public void clearPending() {
		data.setPending(false);
	}

	public void onDamaged(int damage) {
		refresh();
	}

	/**
	 * Shows the overlay while a cycle is done, and the state's tile.
	 */
	public void refresh() {
		if (view != null) {
			view.setVisible(data.isReady());
		}
		updateState();
	}

	@Override
	public void advance(int seconds) {
		super.advance(seconds);
		refresh();
	}

	@Override
	public void onTouchReleased() {
		onTap();
	}

	/**
	 * Collects the output once the cycle is done.
	 */
	public void onTap() {
		if (data.isReady()) {
			try {
				activity.getCollectionManager().collectFactory(this);
			} catch (ErrorCodeException e) {
				DebugLog.logException(e);
			}
		}
	}

	/**
	 * What a production cycle yields: an item and how many of it.
	 */
	public static class Output {
		private EWOrderInfo item;
		private EWOrderInfo lastItem;
		private int amount;

		public EWOrderInfo getItem() {
			return item;
		}

		/**
		 * Emptying the output keeps its item as the last one yielded.
		 */
		public void setItem(EWOrderInfo item) {
			if (item == null && this.item != null) {
				lastItem = this.item;
			}
			this.item = item;
		}

		public EWOrderInfo getLastItem() {
			return lastItem;
		}

		public int getAmount() {
			return amount;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}
	}
}
