package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.boot.CollectionManager;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle.CollectibleUnit;

/**
 * The home's collector: the engine's factory and business collection, plus the coins and XP a
 * housing unit drops when its pickup is collected.
 */
public class BattleController extends CollectionManager {

	public BattleController(SIGMainGameActivity activity) {
		super(activity);
	}

	public void collectCoins(CollectibleUnit item) throws ErrorCodeException {
		int coins = item.getInfo().getCash() + item.getInfo().getCoins();
		activity.getGameHud().addCash(coins);
		activity.getUserGamePerformance().SIGGameObjectCollected(item.getData().getId(), coins, 0, 0,
				item.getData().getQuantity(), false);
	}

	public void collectXp(CollectibleUnit item) throws ErrorCodeException {
		int xp = item.getInfo().getXp();
		activity.getGameHud().addXp(xp);
		activity.getUserGamePerformance().SIGGameObjectCollected(item.getData().getId(), 0, 0, xp,
				item.getData().getQuantity(), false);
	}
}
