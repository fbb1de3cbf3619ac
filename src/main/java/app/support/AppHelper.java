/*
 * Static helpers for several separate jobs: backing up the stats databases to external storage and
 * reading the backup's last-update time, rebuilding a Facebook AccessToken and an event mapping
 * from JSON, detecting instant-app mode, zig-zag decoding, building small sets, and turning on ad
 * debug logging. Most methods share no state and can be called in any order. The one shared
 * mutable state is the instantAppCache/appContext pair, which isInstantApp2 reads and writes under
 * the class lock. Both backup methods use the fixed Rebellious folder at the root of external
 * storage.
 */
package app.support;

import checks.Checks;

import adlog.AccountHost;
import adlog.AdLog;

import events.EventMapping;
import events.EventParameter;
import events.EventPathElement;
import events.EventType;
import events.HttpMethod;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.provider.Settings;

import app.stats.SinglePlayerStatsDb;
import stats.StatsErrorHandler;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.q_2;
import com.facebook.e_2;
import com.facebook.internal.H_2;
import com.google.android.gms.internal.ads.a0_2;
import com.google.android.gms.internal.ads.v8;

import compat.Versions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;

import app.io.FileCopier;
import logging.AppLog;

import adsettings.AdLogSettings;
import adupdate.AdLogUpdater;

public abstract class AppHelper {
	/**
	 * Returns the lastUpdated value stored in the backup stats.db, or -1 when external storage is
	 * not mounted or no backup file exists. A backup whose schema version is below 23 is upgraded
	 * in place before it is read. Database errors are not caught, so they reach the caller.
	 */
	public static long getBackupStatsLastUpdated(final Context context) {
		final String state;
		String mountState;

		state = Environment.getExternalStorageState();

		mountState = Environment.MEDIA_MOUNTED_READ_ONLY;

		// A read-only mount is enough here because the file is only opened for reading unless it
		// needs an upgrade; any other state, such as removed or unmounted, gives -1.
		if (!mountState.equals(state)) {
			mountState = Environment.MEDIA_MOUNTED;

			if (!mountState.equals(state)) {
				return -1;
			}
		}

		SinglePlayerStatsDb backupDb = null;
		SQLiteDatabase backupDatabase = null;

		try {
			File exportStorage;
			File fileExternal;

			exportStorage = Environment.getExternalStorageDirectory();

			new File(exportStorage, "//Rebellious//").mkdirs();

			fileExternal = new File(exportStorage, "//Rebellious//stats.db");

			if (!fileExternal.exists())
				return -1;

			// This helper is only needed for its onUpgrade logic, and the finally block closes it.
			backupDb = new SinglePlayerStatsDb(context, 1);

			// Opening read-only first means a backup that is already current is never modified.
			backupDatabase = SQLiteDatabase.openDatabase(fileExternal.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY, new StatsErrorHandler(fileExternal));

			// For an older file, the handle is reopened writable and the upgrade is run from its
			// version to 23 on the backup file itself. For example, version 20 runs onUpgrade(db,
			// 20, 23), so readStats sees the current schema.
			if (backupDatabase.getVersion() < 23) {
				backupDatabase.close();

				backupDatabase = SQLiteDatabase.openDatabase(fileExternal.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);

				backupDb.onUpgrade(backupDatabase, backupDatabase.getVersion(), 23);

				backupDatabase.setVersion(23);
			}

			return SinglePlayerStatsDb.readStats(null, backupDatabase).lastUpdated;
		}
		finally {
			if (backupDb != null)
				backupDb.close();

			if (backupDatabase != null)
				backupDatabase.close();

		}
	}

	/**
	 * Copies the internal stats.db and achievements.db into the external Rebellious folder,
	 * replacing any earlier copies.
	 */
	public static void backupStatsDatabases() {
		// Only a writable mount is accepted; the check compares against the raw "mounted" state
		// string.
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			return;
		}

		try {
			File exportDb;
			File exportStorage;
			File internalStatsDbFile;
			File internalAchievementsDbFile;
			File statsDbFile;
			File achievementsDbFile;

			exportStorage = Environment.getExternalStorageDirectory();

			exportDb = Environment.getDataDirectory();

			statsDbFile = new File(exportStorage, "//Rebellious//stats.db");
			internalStatsDbFile = new File(exportDb, "//data//software.torrozo.rebellious//databases//stats.db");

			achievementsDbFile = new File(exportStorage, "//Rebellious//achievements.db");
			internalAchievementsDbFile = new File(exportDb, "//data//software.torrozo.rebellious//databases//achievements.db");

			new File(exportStorage + "//Rebellious//").mkdir();

			// Deleting and recreating the file gives the copy an empty target rather than leftover
			// bytes from an older backup.
			statsDbFile.delete();
			statsDbFile.createNewFile();

			FileCopier.copy(internalStatsDbFile, statsDbFile);

			achievementsDbFile.delete();
			achievementsDbFile.createNewFile();

			FileCopier.copy(internalAchievementsDbFile, achievementsDbFile);

		} catch (final Exception ex) {
			// Every failure is logged and swallowed; if the stats copy throws, the achievements
			// copy is skipped.
			AppLog.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	/**
	 * Rebuilds an AccessToken from its JSON form. Format versions 0 and 1 are accepted and higher
	 * versions throw. A missing required key throws JSONException.
	 */
	public static AccessToken accessTokenFromJson(JSONObject jsonObject) throws JSONException {
		String token;
		String appId;
		String userId;
		ArrayList<String> permissions;
		ArrayList<String> declinedPermissions;
		ArrayList<String> expiredPermissions;
		AccessTokenSource source;
		Date expires;
		Date lastRefresh;
		Date dataAccessExpirationTime;
		int version;
		long expires_at;
		JSONArray permissionsArray;
		long dataAccessExpirationTimeInt;
		String graphDomain;
		JSONArray expiredPermissionsArray;
		JSONArray declinedPermissionsArray;
		long last_refresh;

		version = jsonObject.getInt("version");
		if (version > 1) {
			throw new q_2("Unknown AccessToken serialization format.");
		}
		token = jsonObject.getString("token");
		expires_at = jsonObject.getLong("expires_at");
		permissionsArray = jsonObject.getJSONArray("permissions");
		declinedPermissionsArray = jsonObject.getJSONArray("declined_permissions");
		// These three keys are optional: missing expired permissions give an empty list, a missing
		// data-access time gives 0, and a missing graph domain gives null.
		expiredPermissionsArray = jsonObject.optJSONArray("expired_permissions");
		last_refresh = jsonObject.getLong("last_refresh");
		// valueOf needs the exact enum constant name and throws IllegalArgumentException on any
		// other text.
		source = AccessTokenSource.valueOf(jsonObject.getString("source"));
		appId = jsonObject.getString("application_id");
		userId = jsonObject.getString("user_id");
		dataAccessExpirationTimeInt = jsonObject.optLong("data_access_expiration_time", 0);
		graphDomain = jsonObject.optString("graph_domain", null);
		Object companion = AccessToken.A;

		// The stored longs are read as milliseconds since the epoch, so a missing data-access time
		// becomes new Date(0).
		expires = new Date(expires_at);
		lastRefresh = new Date(last_refresh);
		dataAccessExpirationTime = new Date(dataAccessExpirationTimeInt);

		permissions = H_2.F(permissionsArray);
		declinedPermissions = H_2.F(declinedPermissionsArray);
		expiredPermissions = (expiredPermissionsArray == null) ? new ArrayList<String>() : H_2.F(expiredPermissionsArray);

		AccessToken token1 = new AccessToken(token, appId, userId, permissions, declinedPermissions, expiredPermissions, source, expires, lastRefresh, dataAccessExpirationTime, graphDomain);
		return token1;
	}

	public static AccessToken getCurrentAccessToken() {
		return e_2.f.w().c;
	}

	/**
	 * Builds an EventMapping from JSON. event_name, method, event_type, app_version and path are
	 * required, and parameters, path_type, component_id and activity_name are optional.
	 */
	public static EventMapping parseEventMapping(JSONObject json) throws JSONException {
		EventType type;
		HttpMethod httpMethod;
		ArrayList<EventParameter> parameters;
		JSONArray pathArray;
		ArrayList<EventPathElement> path;
		JSONArray parameterArray;
		String eventName;
		String method;
		String appVersion;
		String componentId;
		String pathType;
		String activityName;

		eventName = json.getString("event_name");
		method = json.getString("method");
		Checks.checkNotNull(method, "mapping.getString(\"method\")");

		// Uppercasing in the English locale keeps enum lookup independent of the device locale;
		// for example "post" becomes POST. Unknown names make valueOf throw
		// IllegalArgumentException.
		Locale locale = Locale.ENGLISH;
		Checks.checkNotNull(locale, "ENGLISH");
		String method1 = method.toUpperCase(locale);
		Checks.checkNotNull(method1, "(this as java.lang.String).toUpperCase(locale)");
		httpMethod = HttpMethod.valueOf(method1);
		String type1 = json.getString("event_type");
		Checks.checkNotNull(type1, "mapping.getString(\"event_type\")");
		String method2 = type1.toUpperCase(locale);
		Checks.checkNotNull(method2, "(this as java.lang.String).toUpperCase(locale)");
		type = EventType.valueOf(method2);

		appVersion = json.getString("app_version");
		pathArray = json.getJSONArray("path");

		path = new ArrayList<EventPathElement>();
		int pathLen = pathArray.length();

		// Each path entry must be a JSON object; any other value makes getJSONObject throw.
		for (int i = 0; i < pathLen; i++)
		{
			JSONObject jsonPath = pathArray.getJSONObject(i);
			Checks.checkNotNull(jsonPath, "jsonPath");
			EventPathElement rebSwipe = new EventPathElement(jsonPath);
			path.add(rebSwipe);
		}

		// path_type defaults to "absolute", and a missing parameters array leaves the list empty.
		pathType = json.optString("path_type", "absolute");

		parameterArray = json.optJSONArray("parameters");
		parameters = new ArrayList<EventParameter>();

		if (parameterArray != null) {
			int parameterLen = parameterArray.length();

			for (int i = 0; i < parameterLen; i++)
			{
				JSONObject jsonParameter = parameterArray.getJSONObject(i);
				Checks.checkNotNull(jsonParameter, "jsonParameter");
				EventParameter rebSwipe = new EventParameter(jsonParameter);
				parameters.add(rebSwipe);
			}
		}

		// optString without a default returns an empty string for a missing key, so these two
		// values are never absent.
		componentId = json.optString("component_id");
		activityName = json.optString("activity_name");

		Checks.checkNotNull(eventName, "eventName");
		Checks.checkNotNull(appVersion, "appVersion");
		Checks.checkNotNull(componentId, "componentId");
		Checks.checkNotNull(pathType, "pathType");
		Checks.checkNotNull(activityName, "activityName");
		EventMapping eventMapping = new EventMapping(eventName, httpMethod, type, appVersion, path, parameters, componentId, pathType, activityName);

		return eventMapping;
	}

	/**
	 * Cached instant-app answer for the application context stored in appContext; null means it
	 * has not been computed.
	 */
	public static Boolean instantAppCache;

	public static Context appContext;

	/**
	 * Returns whether the app runs as an instant app and caches the answer per application
	 * context. It is synchronized because it updates the shared cache fields.
	 */
	public static synchronized boolean isInstantApp2(final Context context)
	{
		final Context appContext;
		Boolean nullCheck;

		appContext = context.getApplicationContext();

		// The context is compared by reference, so a different application context forces a fresh
		// check.
		if (AppHelper.appContext != null && AppHelper.instantAppCache != null && AppHelper.appContext == appContext)
		{
			nullCheck = AppHelper.instantAppCache;
		}
		else
		{
			nullCheck = null;

			// The cache is cleared first; if the platform call throws, it stays null and the next
			// call retries.
			AppHelper.instantAppCache = nullCheck;

			if (Versions.supportsInstantApp()) {

				AppHelper.instantAppCache = (Boolean) appContext.getPackageManager().isInstantApp();

			}
			else {
				// Before the platform API, detect the instant apps runtime by its class
				try {
					context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
					AppHelper.instantAppCache = true;
				} catch (final ClassNotFoundException ex) {
					AppHelper.instantAppCache = false;
				}
			}

			// appContext is stored only after a value has been computed, so a cache hit always
			// pairs it with a real answer.
			AppHelper.appContext = appContext;

			nullCheck = AppHelper.instantAppCache;

		}

		return nullCheck;
	}
	
	/**
	 * Reverses zig-zag encoding so that small unsigned codes map to small signed values: 0→0,
	 * 1→-1, 2→1, 3→-2. The unsigned shift keeps the top bit correct, so -1 (all bits set) decodes
	 * to Integer.MIN_VALUE.
	 */
	public static int zigZagDecode32(final int n) {
		return n >>> 1 ^ -(n & 0x1);
	}

	/**
	 * 64-bit form of the same decoding; for example 5 gives 2 ^ -1 = -3.
	 */
	public static long zigZagDecode64(final long n) {
		return n >>> 1 ^ -(n & 0x1L);
	}

	/**
	 * The set is pre-sized from the element count so filling it does not rehash. Iteration order
	 * is not kept, and duplicates collapse.
	 */
	public static HashSet<Object> newHashSetOf(final Object... elements) {
		HashSet<Object> set = new HashSet<Object>(MapsKt.mapCapacity(elements.length));
		ArraysKt.toCollection(elements, set);
		return set;
	}

	/**
	 * Chooses the set type by size: no elements gives the read-only EmptySet, one gives an
	 * immutable singleton, and more give a LinkedHashSet in argument order. Only the last case can
	 * be modified.
	 */
	public static Set<Object> newSetOf(final Object... elements) {
		Set<Object> result;

		if (elements.length > 0)
			switch (elements.length) {
				case 1: {
					result = Collections.singleton(elements[0]);
					Checks.checkNotNull(result, "singleton(element)");
					break;
				}
				default: {
					LinkedHashSet<Object> set = new LinkedHashSet<Object>(MapsKt.mapCapacity(elements.length));
					result = set;
					ArraysKt.toCollection(elements, set);
					break;
				}
			}
		else
			result = EmptySet.INSTANCE;
		return result;
	}

	/**
	 * Returns false when there is no current token or when the current time is strictly after the
	 * Date in the token's field p.
	 */
	public static boolean isAccessTokenValid() {
		AccessToken accessToken = e_2.f.w().c;
		if (accessToken != null) {
			Date date = new Date();
			if (date.after(accessToken.p))
				return false;
			return true;
		}
		return false;
	}

	/**
	 * The application context is preferred so that the preferences lookup does not hold on to a
	 * shorter-lived context; the given context is used only when that is null.
	 */
	public static SharedPreferences getMessagingPreferences(Context context) {
		Context appContext = context.getApplicationContext();
		if (appContext != null)
			context = appContext;
		// Mode 0 is Context.MODE_PRIVATE.
		return context.getSharedPreferences("com.google.firebase.messaging", 0);
	}

	/**
	 * When the flag from v8.a.t() is set and developer options are on, this builds ad log settings
	 * and passes them to a0_2.m, unless debug logging is already enabled.
	 */
	public static void updateAdDebugLogging(Context context) {
		Object lock = AccountHost.lock;

		if (((Boolean) v8.a.t()).booleanValue()) {
			int dev_settings;
			try {
				// A missing setting counts as 0 (off); any lookup failure is logged and ends the
				// method.
				dev_settings = Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
			} catch (Exception e) {
				AdLog.error("Fail to determine debug setting.", e);
				return;
			}
			if (dev_settings != 0) {
				boolean ethd;
				// The flag is read under AccountHost.lock, the lock object used for it, and an
				// update is started only while it is false.
				synchronized (lock) {
					ethd = AccountHost.debugLoggingEnabled;
				}
				if (!ethd) {
					AdLogSettings settings = new AdLogUpdater(context).build();
					AdLog.debug("Updating ad debug logging enablement.");
					a0_2.m(settings, "AdDebugLogUpdater.updateEnablement");
				}
			}
		}
	}
}
