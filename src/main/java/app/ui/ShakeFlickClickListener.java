/*
 * On a dialog click, reads the stored choice and, unless it equals idleValue, saves SHAKE, FLICK
 * or NONE in the owner's settings by comparing it with shakeValue and flickValue; the owner is
 * dismissed in every case.
 */
package app.ui;

import android.content.DialogInterface;

import com.google.android.gms.internal.ads.Vm;

import java.util.concurrent.atomic.AtomicInteger;

public final class ShakeFlickClickListener implements DialogInterface.OnClickListener {
	public final Drawable owner;
	public final AtomicInteger choice;
	public final int idleValue;
	public final int shakeValue;
	public final int flickValue;

	public ShakeFlickClickListener(Drawable owner, AtomicInteger choice, int idleValue, int shakeValue, int flickValue) {
		this.owner = owner;
		this.choice = choice;
		this.idleValue = idleValue;
		this.shakeValue = shakeValue;
		this.flickValue = flickValue;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Example: with idle 0, shake 1, flick 2 and a choice of 3, NONE is saved, while a choice
		// of 0 saves nothing.
		if (choice.get() != idleValue) {
			if (choice.get() == shakeValue)
				owner.settings.k(Vm.SHAKE, true);
			else if (choice.get() == flickValue)
				owner.settings.k(Vm.FLICK, true);
			else
				owner.settings.k(Vm.NONE, true);
		}
		owner.dismiss();
	}
}
