/*
 * Passes a non-null ad result's message to AdInfoHelper.showMessage with the stored context and
 * both flags set to true, and ignores a null result.
 */
package app.ui;

import app.ads.client.AdInfoHelper;
import app.ads.client.AdResult;
import app.ads.client.AdResultCallback;

import android.content.Context;

public final class AdSettingsCallback extends AdResultCallback {
	public final Context context;
	public final AdInfoHelper adSettings;

	public AdSettingsCallback(AdInfoHelper helper, Context context) {
		this.context = context;
		this.adSettings = helper;
	}

	@Override
	public final void onResult(AdResult result) {
		if (result == null)
			return;

		AdInfoHelper.showMessage(context, result.message, true, true);
	}
}
