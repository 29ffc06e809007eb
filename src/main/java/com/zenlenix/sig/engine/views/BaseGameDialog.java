/*
 * Dialog base class that ties each game dialog to the main activity and to an optional parent
 * dialog. A chain of dialogs can be closed in one call. Closing the root dialog (the one with no
 * parent) clears the activity's busy flag, and closing any dialog clears the activity's views.
 */
package com.zenlenix.sig.engine.views;

import android.app.Dialog;
import android.view.View;

public class BaseGameDialog extends Dialog {

	/**
	 * Shared with subclasses, which use it to reach game state and to build views.
	 */
	public SIGMainGameActivity activity;
	/**
	 * When this is null the dialog is a root, and dismiss() treats it differently.
	 */
	protected BaseGameDialog parent;
	
	public BaseGameDialog(SIGMainGameActivity activity, BaseGameDialog parent, int style) {
		super(activity, style);
		this.activity = activity;
		this.parent = parent;
	}
	@Override
	public void setContentView(View view) {
		super.setContentView(view);

	}
		
	/**
	 * Walks up the parent chain, dismissing each dialog on the way. For example, child C with root
	 * parent P: C.dismiss() leaves busy set, then P.dismiss() clears it, and the walk stops at P.
	 */
	public void dismissAll() {
		this.dismiss();
		if (this.parent != null)
			this.parent.dismissAll();
	}
	@Override
	public void dismiss() {
		// Only the root clears busy, so busy stays set while a nested dialog closes back to its
		// parent.
		if (this.parent == null) {
			activity.setBusy(false);
		}
		this.activity.clearViews();
		System.gc();
		super.dismiss();
	}
}
