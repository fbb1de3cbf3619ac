/*
 * Builds an ad request queue backed by a disk cache in the app cache's admob_volley folder, with
 * this class as the network layer. A request whose q field is 0 and whose URL matches a pattern
 * read from the ad flags store is first tried through an AssetFetcher, but only when
 * ApiAvailability returns 0 for version 13400000. A null fetch result falls back to the parent's
 * handling, as does any other request.
 */
package app.ui;

import android.content.Context;

import app.ads.client.AdClient;
import app.ads.client.AdFlags;
import app.ads.util.ClientUtil;
import app.billing.RequestQueue;
import app.gms.ApiAvailability;
import app.gms.AssetFetcher;
import adlog.AdLog;

import com.google.android.gms.internal.ads.U3_2;
import com.google.android.gms.internal.ads.W3_2;
import com.google.android.gms.internal.ads.W7;
import com.google.android.gms.internal.ads.Z7;
import com.google.android.gms.internal.ads.g4_2;
import com.google.android.gms.internal.ads.m5;
import com.google.android.gms.internal.ads.zv;

import java.io.File;
import java.util.regex.Pattern;

public final class AssetCacheFetcher extends m5 {
	public final Context context;

	public AssetCacheFetcher(Context context) {
		super(5);
		this.context = context;
	}

	public static RequestQueue newRequestQueue(Context context) {
		AssetCacheFetcher fetcher = new AssetCacheFetcher(context);

		File file = new File(context.getCacheDir(), "admob_volley");
		int i = zv.a;
		String str = file.getPath();

		File file2 = new File(str);
		g4_2 diskBasedCache = new g4_2(file2);
		RequestQueue requestQueue = new RequestQueue(diskBasedCache, fetcher);
		// The queue is started before it is returned, so callers can add requests to it at once.
		requestQueue.start();
		return requestQueue;
	}

	@Override
	public final U3_2 a(W3_2 request) {
		if (request.q == 0) {
			W7 key = Z7.W3;
			String pattern = (String) AdFlags.INSTANCE.store.get(key);
			String url = request.r;
			if (Pattern.matches(pattern, url)) {
				ClientUtil clientUtil = AdClient.INSTANCE.util;
				ApiAvailability availability = ApiAvailability.INSTANCE;
				if (availability.isAvailable(context, 13400000) == 0) {
					U3_2 a = new AssetFetcher(context, 2).fetch(request);
					if(a != null) {
						AdLog.debug("Got gmscore asset response: ".concat(String.valueOf(url)));
						return a;
					}

					// After this failure is logged, control falls through to the parent's handling
					// at the end.
					AdLog.debug("Failed to get gmscore asset response: ".concat(String.valueOf(url)));
				}
			}
		}

		return super.a(request);
	}
}
