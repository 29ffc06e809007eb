/*
 * Adds nothing to RatingDialog; it only passes the activity and parent dialog to its constructor.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.views.BaseGameDialog;
import com.zenlenix.sig.engine.views.RatingDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

public class SimpleGameView extends RatingDialog{

	public SimpleGameView(SIGMainGameActivity activity,BaseGameDialog parent) {
		super(activity, parent);
	}
}
