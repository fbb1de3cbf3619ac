/*
 * Sends many unrelated callbacks through one class. Each instance is built with a kind code and
 * two untyped slots, owner and target, and the methods cast those slots to the types they need, so
 * a method works only on an instance built with the matching constructor and kind. S, m,
 * onResponse and toString also switch on kind; onResponse parses four different JSON server
 * replies into clan history rows, achievement percentages, arena rankings or a check-in reward. A
 * group of synchronized methods treats target as a list of LogBuffer entries keyed by their limit
 * field, while the kind 8 instance keeps name=value strings that toString prints. sendAdRequest
 * performs an HTTP exchange with redirects and is reached through l; the remaining methods handle
 * the install referrer, the app set time and card padding.
 */
package app.dispatch;

import util.StringFormat;
import adclient.Particle;

import aderrors.AdFailure;

import adlog.AdLog;
import adlog.NetworkLogger;

import adservices.ServiceRegistry;

import adutil.AdUtils;

import app.setid.AppSetIdProvider;

import app.ui2.CheckInFragment;
import app.ui2.ClanListFragment;
import app.ui2.LeaderboardFragment;
import app.ui2.ClanAuditFragment;

import app.billing.JsonCallback;
import app.billing.AccountApi;
import app.billing.Purchase3;
import app.billing.LogBuffer;
import app.billing.IntPair;

import leaderboard.ArenaEntry;

import app.callbacks.LoginCallback;

import app.callback.Callback;

import checks.Checks;

import compat.CryptoCompat;

import dates.UtcDateParser;


import fbads.AdapterListener;
import fbads.NativeMapper;
import fbads.NativeMapperListener;

import logging.AppLog;

import mediation.AdLoadListener;

import messages.ClanLog;

import referrer.ReferrerCallback;

import app.crash.CrashGuard;

import streams.Streams;

import strings.StringChecks;

import tasks.Camera;
import tasks.TaskSource;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.n;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.x_2;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.internal.ads.A3_2;
import com.google.android.gms.internal.ads.Av;
import com.google.android.gms.internal.ads.Bh;
import com.google.android.gms.internal.ads.Cf;
import com.google.android.gms.internal.ads.Cy;
import com.google.android.gms.internal.ads.D2_2;
import com.google.android.gms.internal.ads.Gh;
import com.google.android.gms.internal.ads.Kt;
import com.google.android.gms.internal.ads.Lt;
import com.google.android.gms.internal.ads.Mm;
import com.google.android.gms.internal.ads.Sk;
import com.google.android.gms.internal.ads.Sm;
import com.google.android.gms.internal.ads.T5;
import com.google.android.gms.internal.ads.TJ;
import com.google.android.gms.internal.ads.V5;
import com.google.android.gms.internal.ads.VJ;
import com.google.android.gms.internal.ads.Vt;
import com.google.android.gms.internal.ads.W7;
import com.google.android.gms.internal.ads.WJ;
import com.google.android.gms.internal.ads.Wp;
import com.google.android.gms.internal.ads.Ww;
import com.google.android.gms.internal.ads.Yt;
import com.google.android.gms.internal.ads.Z7;
import com.google.android.gms.internal.ads.Z_2;
import com.google.android.gms.internal.ads.ax;
import com.google.android.gms.internal.ads.dx;
import com.google.android.gms.internal.ads.eK;
import com.google.android.gms.internal.ads.ej;
import com.google.android.gms.internal.ads.en;
import com.google.android.gms.internal.ads.eo;
import com.google.android.gms.internal.ads.f8;
import com.google.android.gms.internal.ads.fe;
import com.google.android.gms.internal.ads.fo;
import com.google.android.gms.internal.ads.hn;
import com.google.android.gms.internal.ads.ib;
import com.google.android.gms.internal.ads.qb;
import com.google.android.gms.internal.ads.qt;
import com.google.android.gms.internal.ads.tb;
import com.google.android.gms.internal.ads.tx;
import com.google.android.gms.internal.ads.v0_2;
import com.google.android.gms.internal.ads.v3_2;
import com.google.android.gms.internal.ads.w3_2;
import com.google.android.gms.internal.ads.y3_2;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

import software.torrozo.rebellious.application.MainActivity;

/**
 * Handler shared by several callbacks. The {@code kind} field selects which behaviour
 * the shared methods use, and {@code owner} and {@code target} hold the objects that
 * behaviour works on.
 */
public final class PayloadHandler
implements AppSetIdProvider,
JsonCallback,
InstallReferrerStateListener,
v3_2,
AdLoadListener,
Cy,
Cf,
Kt,
Lt,
WJ,
NativeMapperListener {
    public static PayloadHandler instance;
    /**
     * Set once by the constructor and selects the branch taken by S, m, onResponse and toString,
     * so two instances can behave differently through the same interface method.
     */
    public final int kind;
    /**
     * What owner and target hold depends on the constructor used; each method casts them, so
     * calling a method on an instance built for another purpose fails with a ClassCastException.
     */
    public Object owner;
    public Object target;

    /**
     * Writes the current wall-clock time under app_set_id_last_used_time with commit, which writes
     * synchronously and reports success, so a failed write is noticed here; on failure it logs the
     * package name and throws Bubble.
     */
    public static final void storeLastUsedTime(Context context) throws Bubble {
        SharedPreferences sharedPreferences = PayloadHandler.getAppSetPreferences(context);
        long currentTimeMillis = System.currentTimeMillis();
        if (sharedPreferences.edit().putLong("app_set_id_last_used_time", currentTimeMillis).commit()) {
            return;
        }
        String string = String.valueOf(context.getPackageName());
        // An empty package name yields the bare message with no suffix.
        Log.e("AppSet", string.length() != 0 ? "Failed to store app set ID last used time for App ".concat(string) : new String("Failed to store app set ID last used time for App "));
        throw new Bubble("Failed to store the app set ID last used time.");
    }

    /**
     * Reports a failed mediation load: logs the adapter's canonical class name with the error
     * code, message and domain, then passes the failure to the listener in target through y3, h1
     * and A in that order. A RemoteException from any of these calls skips the remaining ones and
     * is only logged.
     */
    @Override
    public void onAdLoadFailed(AdFailure mediationEvent) {
        ib listener = (ib) this.target;
        try {
            String adapterName = ((tb) this.owner).p.getClass().getCanonicalName();
            int code = mediationEvent.code;
            String message = mediationEvent.message;
            AdLog.debug(adapterName + "failed to load mediation ad: ErrorCode = " + code + ". ErrorMessage = " + message + ". ErrorDomain = " + mediationEvent.domain);
            listener.y3(mediationEvent.toParcel());
            listener.h1(code, message);
            listener.A(code);
        }
        catch (RemoteException remoteException) {
            AdLog.error("", remoteException);
        }
    }

    /**
     * Kind 15 submits a task built from owner to fe.e and passes the throwable on to the Cy in
     * target. Kind 17 ignores it. Any other kind hands it to the Vt in owner through c and
     * P(false), then gives that same object to the Yt in target.
     */
    @Override
    public void S(Throwable throwable) {
        switch (this.kind) {
            case 15:
                fe.e.execute(new com.google.android.gms.internal.ads.f((Gh) this.owner, 23));
                ((Cy) this.target).S(throwable);
                return;
            case 17:
                break;
            default: {
                Vt task = (Vt) this.owner;
                task.c(throwable);
                task.P(false);
                ((Yt) this.target).a(task);
                break;
            }
        }
    }

    @Override
    public void a(ax adjuster, Z_2 output, A3_2 generator) {
    }

    /**
     * Adapts the generic l call to sendAdRequest, so the argument must be an eo and hn failures
     * propagate unchanged.
     */
    @Override
    public Object l(Object object) throws hn {
        return this.sendAdRequest((eo) object);
    }

    /**
     * Obtains a Parcel from the T5 held in the Wp target, writes the f8 from owner into it with
     * V5.e and passes it to k3 with code 1.
     */
    @Override
    public void b() {
        T5 remote = ((Wp) this.target).c;
        Parcel parcel = remote.V();
        V5.e(parcel, (f8) this.owner);
        remote.k3(parcel, 1);
    }

    /**
     * Forwards the click to the native listener of the adapter reached through the AdapterListener
     * in owner, passing that adapter and the NativeMapper in target.
     */
    @Override
    public void onAdClicked() {
        AdapterListener listener = (AdapterListener) this.owner;
        ((qt) ((FacebookAdapter) listener.adapter).mNativeListener).n((FacebookAdapter) listener.adapter, (NativeMapper) this.target);
    }

    /**
     * Logs the error message under the mediation adapter's tag and hands the same error to the
     * adapter's native listener through j.
     */
    @Override
    public void onAdFailedToShow(AdFailure error) {
        Log.w(FacebookMediationAdapter.TAG, error.message);
        ((qt) ((FacebookAdapter) ((AdapterListener) this.owner).adapter).mNativeListener).j(error);
    }

    /**
     * Returns the task of a new TaskSource straight away. The Mm runnable holding this handler and
     * the source runs on the single-thread executor stored in owner by the Context constructor, so
     * only instances built that way can answer this call.
     */
    @Override
    public Camera getClient() {
        TaskSource source = new TaskSource();
        Mm runnable = new Mm(this, 21, source);
        ((ExecutorService) this.owner).execute(runnable);
        return source.task;
    }

    /**
     * Kind 15 mirrors S: it submits the same fe.e task and forwards the Bh result to the Cy in
     * target. Kind 17 sets B on the Sm result and passes the target string to owner's s.b; other
     * kinds do nothing.
     */
    @Override
    public void m(Object object) {
        switch (this.kind) {
            case 15: {
                Bh result = (Bh) object;
                fe.e.execute(new com.google.android.gms.internal.ads.f((Gh) this.owner, 23));
                ((Cy) this.target).m(result);
                return;
            }
            case 17:
                ((Sm) object).B = true;
                ((en) this.owner).s.b((String) this.target);
                return;
            default:
                return;
        }
    }

    /**
     * Builds one VJ for each track index from 0 up to group.a. Each VJ pairs that index's entry in
     * supports with the TJ in target and the String in owner. The filled prefix of the array is
     * then handed to dx.q. supports must have at least group.a entries.
     */
    @Override
    public tx f(int rendererIndex, ej group, int[] supports) {
        // The array starts with room for four. With group.a of 6, the fifth selection needs size 5
        // while length is 4, so the array is copied to a length chosen by Ww.d before the store.
        Object[] objectArray = new Object[4];
        int trackIndex = 0;
        int size = 0;
        while (trackIndex < group.a) {
            int support = supports[trackIndex];
            VJ selection = new VJ(rendererIndex, group, trackIndex, (TJ) this.target, support, (String) this.owner);
            int newSize = size + 1;
            int length = objectArray.length;
            if (length < newSize) {
                objectArray = Arrays.copyOf(objectArray, Ww.d(length, newSize));
            }
            objectArray[size] = selection;
            ++trackIndex;
            size = newSize;
        }
        return dx.q(size, objectArray);
    }

    /**
     * Parses a server reply according to kind. A null object is ignored in every branch. Each
     * branch catches any exception from parsing or from updating the screen and reports it through
     * the message queue of the AccountApi in owner.
     */
    @Override
    public void onResponse(JSONObject object) {
        String teamName = null;
        String error = "";
        switch (this.kind) {
            // Clan history: an Error field that is present and not null is shown as an error and
            // Items is not read. Otherwise each item becomes a Purchase3, with its logged time
            // parsed by UtcDateParser.
            case 4: {
                AccountApi api = (AccountApi) this.owner;
                if (object != null) {
                    try {
                        if (object.has("Error") && !object.isNull("Error")) {
                            String message = object.getString("Error");
                            api.activity.messageQueue.showError(message, null, true);
                        } else {
                            JSONArray items = object.getJSONArray("Items");
                            ArrayList arrayList = new ArrayList<>();
                            for (int i = 0; i < items.length(); ++i) {
                                JSONObject item = items.getJSONObject(i);
                                Purchase3 purchase3 = new Purchase3();
                                purchase3.userId = item.getInt("UserID");
                                purchase3.userName = item.getString("UserName");
                                purchase3.targetUserId = item.getInt("TargetUserID");
                                purchase3.targetName = item.getString("TargetName");
                                purchase3.event = item.getString("Event");
                                purchase3.loggedUtc = UtcDateParser.parse(item.getString("LoggedUtc"));
                                arrayList.add(purchase3);
                            }
                            ClanAuditFragment fragment = (ClanAuditFragment) this.target;
                            // The adapter contents are replaced only while the fragment's activity
                            // field is set; otherwise the parsed list is dropped.
                            if (fragment.activity != null) {
                                fragment.emptyView.setText("");
                                fragment.auditAdapter.clear();
                                fragment.auditAdapter.addAll(arrayList);
                                fragment.auditAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    catch (Exception exception) {
                        api.activity.messageQueue.showMessage("Failed to request clan history: " + exception.getMessage());
                    }
                }
                return;
            }
            // Achievement stats: builds a map from each AchievementType to its PercentAchieved
            // narrowed to float. It installs the map as the fragment's memberMap before
            // refreshClanList, so the refresh sees the new values.
            case 5: {
                ConcurrentHashMap map = new ConcurrentHashMap<>();
                if (object != null) {
                    try {
                        JSONArray stats = object.getJSONArray("AchievementStats");
                        for (int i = 0; i < stats.length(); ++i) {
                            JSONObject stat = stats.getJSONObject(i);
                            map.put(stat.getInt("AchievementType"), (float) stat.getDouble("PercentAchieved"));
                        }
                        ClanListFragment fragment = (ClanListFragment) this.target;
                        fragment.memberMap = map;
                        fragment.refreshClanList();
                    }
                    catch (Exception exception) {
                        ((AccountApi) this.owner).activity.messageQueue.showMessage("Failed to parse achievement stats result." + exception.getMessage());
                        AppLog.log(Level.SEVERE, exception.getMessage(), exception);
                    }
                }
                return;
            }
            // Arena leaderboard: unlike kind 4, an Error text does not stop parsing. It is only
            // kept so it can be added to the failure message if parsing throws.
            case 6:
                if (object != null) {
                    try {
                        if (object.has("Error") && !object.isNull("Error")) {
                            error = object.getString("Error");
                        }
                        JSONArray items = object.getJSONArray("Items");
                        // Ranks are one-based: with StartIndex 20 the first item gets rank 21 and
                        // the third gets 23.
                        int startRank = object.getInt("StartIndex") + 1;
                        // Without CurrentTeamName the table is shown with a null team name.
                        if (object.has("CurrentTeamName")) {
                            teamName = object.getString("CurrentTeamName");
                        }
                        ArrayList arrayList = new ArrayList<>();
                        for (int i = 0; i < items.length(); ++i) {
                            JSONObject item = items.getJSONObject(i);
                            // A missing or null MMR counts as a rating of 0. A missing Name, Wins,
                            // Losses or Draws throws instead, which sends the whole reply to the
                            // error path.
                            int mmr = item.has("MMR") && !item.isNull("MMR") ? item.getInt("MMR") : 0;
                            String name = item.getString("Name");
                            int wins = item.getInt("Wins");
                            int losses = item.getInt("Losses");
                            int draws = item.getInt("Draws");
                            ArenaEntry rank = new ArenaEntry();
                            rank.name = name;
                            rank.rank = startRank + i;
                            rank.wins = wins;
                            rank.losses = losses;
                            rank.draws = draws;
                            rank.rating = mmr;
                            arrayList.add(rank);
                        }
                        ((LeaderboardFragment) this.target).showClanWarTable(teamName, arrayList);
                    }
                    catch (Exception exception) {
                        ClanLog notifier = ((AccountApi) this.owner).activity.messageQueue;
                        StringFormat.showError(exception, StringFormat.concat("Failed to parse RequestArenaLB. ", error, " "), notifier);
                    }
                }
                return;
            // Check-in reply: the reward defaults to 0 when CheckinReward is missing or null.
            default:
                if (object != null) {
                    try {
                        if (object.has("Error") && !object.isNull("Error")) {
                            object.getString("Error");
                        }
                        int reward;
                        if (object.has("CheckinReward") && !object.isNull("CheckinReward")) {
                            reward = object.getInt("CheckinReward");
                        } else {
                            reward = 0;
                        }
                        if (object.has("RewardVideosRemaining") && !object.isNull("RewardVideosRemaining")) {
                            object.getInt("RewardVideosRemaining");
                        }
                        // The activity is reached through the Callback in target, whose owner must
                        // be a CheckInFragment.
                        MainActivity activity = ((CheckInFragment) ((Callback) this.target).owner).activity;
                        // Only a positive reward is queued, as an IntPair of 1 and the reward,
                        // after which pendingRunnable is posted to the UI thread. A reward of 0
                        // leaves the activity untouched.
                        if (activity != null && reward > 0) {
                            IntPair result = new IntPair(1, reward);
                            activity.pendingResults.add(result);
                            activity.runOnUiThread(activity.pendingRunnable);
                        }
                    }
                    catch (Exception exception) {
                        ClanLog notifier = ((AccountApi) this.owner).activity.messageQueue;
                        StringFormat.showError(exception, new StringBuilder("Failed to parse alerts result."), notifier);
                    }
                }
                return;
        }
    }

    /**
     * Reads a table from data, but only when the first call to v() returns 0 and the second has
     * bit 0x80 set; otherwise nothing happens. After data.j(6), entryCount is n() divided by 4, so
     * an n() of 12 gives 3 entries. Key 0 is removed from reader.e once the loop ends.
     */
    @Override
    public void c(Av data) {
        if (data.v() == 0 && (data.v() & 0x80) != 0) {
            data.j(6);
            int entryCount = data.n() / 4;
            y3_2 reader = (y3_2) this.owner;
            int index = 0;
            // Registers a section reader for every PID listed in the table.
            while (index < entryCount) {
                v0_2 bits = (v0_2) this.target;
                // Each entry copies four bytes into the 4-byte buffer made by the y3_2 constructor
                // and parses 32 bits: a 16-bit program number, 3 bits passed over with s, and 13
                // more bits.
                data.e(bits.b, 0, 4);
                bits.q(0);
                int programNumber = bits.f(16);
                bits.s(3);
                // A program number of 0 passes over its 13 bits without registering anything. Any
                // other number reads those bits as a PID and adds a w3_2 only if reader.e has none
                // for it, so a repeated PID keeps its first reader.
                if (programNumber == 0) {
                    bits.s(13);
                } else {
                    int pid = bits.f(13);
                    if (reader.e.get(pid) == null) {
                        reader.e.put(pid, new w3_2(new eK(reader, pid)));
                    }
                }
                ++index;
            }
            reader.e.remove(0);
        }
    }

    /**
     * Appends "accountName: text", using the account name from the MainActivity in owner, to the
     * buffer for id, creating that buffer if needed. The oldest line is removed once the list
     * reaches 100, so with 99 lines an append gives 100 and then drops back to 99.
     */
    public synchronized void appendMessage(int id, String string) {
        LogBuffer logBuffer = this.getOrCreateEntry(id);
        String playerName = ((MainActivity) this.owner).settings.accountName;
        ArrayList entries = logBuffer.entries;
        entries.add(playerName + ": " + string);
        if (entries.size() >= 100) {
            entries.remove(0);
        }
    }

    /**
     * Used by the kind 8 instance. The entry built by D2_2.i from the name, "=" and
     * String.valueOf(value) is appended to the target list that toString prints. A null value
     * becomes the text null.
     */
    public void addQueryParam(Object value, String name) {
        String entry = D2_2.i(name, "=", String.valueOf(value)).toString();
        ((ArrayList) this.target).add(entry);
    }

    /**
     * Looks up the buffer whose limit equals id. If none exists, it appends a new one labelled
     * with the id in brackets, such as [7] for id 7. Calling the synchronized findEntry from here
     * is allowed because the lock is reentrant.
     */
    public synchronized LogBuffer getOrCreateEntry(int id) {
        LogBuffer logBuffer = this.findEntry(id);
        if (logBuffer == null) {
            logBuffer = new LogBuffer(id, "[" + id + "]");
            ((ArrayList) this.target).add(logBuffer);
        }
        return logBuffer;
    }

    /**
     * Sets enabled on the first buffer whose limit equals id; an unknown id changes nothing.
     */
    public synchronized void markCompleted(int id) {
        for (LogBuffer logBuffer : (ArrayList<LogBuffer>) this.target) {
            if (id == logBuffer.limit) {
                logBuffer.enabled = true;
                break;
            }
        }
    }

    /**
     * Returns true as soon as a buffer is enabled or has level 2, and false for an empty list.
     */
    public synchronized boolean hasActiveEntries() {
        for (LogBuffer logBuffer : (ArrayList<LogBuffer>) this.target) {
            if (!logBuffer.enabled && logBuffer.level != 2) continue;
            return true;
        }
        return false;
    }

    /**
     * An id of -1 removes every buffer with level 2. Those buffers are collected first, so the
     * list is not changed while it is being iterated. Any other id removes the buffer found by
     * findEntry; for an unknown id, remove(null) removes nothing unless the list holds a null
     * element.
     */
    public synchronized void removeEntry(int id) {
        ArrayList entries = (ArrayList) this.target;
        if (id == -1) {
            ArrayList finished = new ArrayList<>();
            for (LogBuffer logBuffer : (ArrayList<LogBuffer>) entries) {
                if (logBuffer.level != 2) continue;
                finished.add(logBuffer);
            }
            entries.removeAll(finished);
        } else {
            entries.remove(this.findEntry(id));
        }
    }

    public synchronized void clearEntries() {
        ((ArrayList) this.target).clear();
    }

    /**
     * Linear search by limit that returns the first match or null; getOrCreateEntry and
     * removeEntry build on it.
     */
    public synchronized LogBuffer findEntry(int id) {
        for (LogBuffer logBuffer : (ArrayList<LogBuffer>) this.target) {
            if (id != logBuffer.limit) continue;
            return logBuffer;
        }
        return null;
    }

    /**
     * Builds a message map with messageType htmlLoaded and the id read from the owner map, and
     * passes it to sk.b.b.
     */
    @Override
    public void n(String value, int code, String detail, boolean flag) {
        Sk sk = (Sk) this.target;
        sk.getClass();
        HashMap map = new HashMap<>();
        map.put("messageType", "htmlLoaded");
        map.put("id", (String) ((Map) this.owner).get("id"));
        sk.b.b(map);
    }

    /**
     * Calls D2_2.p on the object, then o on the listener in target. A RemoteException is logged,
     * and the qb wrapping that listener is returned either way.
     */
    @Override
    public Object r(Object object) {
        ib listener = (ib) this.target;
        D2_2.p(object);
        try {
            ((tb) this.owner).getClass();
            listener.o();
        }
        catch (RemoteException remoteException) {
            AdLog.error("", remoteException);
        }
        return new qb(listener);
    }

    /**
     * Only kind 8 replaces the default text: it prints the owner's simple class name followed by
     * the target strings in braces. Owner class Foo with entries a=1 and b=2 prints Foo{a=1, b=2},
     * and an empty list prints Foo{}.
     */
    @Override
    public String toString() {
        if (this.kind != 8) {
            return super.toString();
        }
        StringBuilder builder = new StringBuilder(100);
        builder.append(this.owner.getClass().getSimpleName());
        builder.append('{');
        ArrayList values = (ArrayList) this.target;
        int size = values.size();
        for (int i = 0; i < size; i++) {
            builder.append((String) values.get(i));
            if (i < size - 1) {
                builder.append(", ");
            }
        }
        return builder.append('}').toString();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so the app_set_id_storage file is private to the app;
     * storeLastUsedTime writes through it.
     */
    public static final SharedPreferences getAppSetPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", 0);
    }

    private final void reportError(Throwable throwable) {
    }

    private final void consumeResult(Object object) {
    }

    /**
     * Stores the requested padding in cardView.s unchanged, then passes CardView.a each side plus
     * the matching side of cardView.r. A left of 8 with r.left of 4 gives 12.
     */
    public void setPaddingValues(int left, int top, int right, int bottom) {
        CardView cardView = (CardView) this.owner;
        cardView.s.set(left, top, right, bottom);
        Rect padding = cardView.r;
        CardView.a(cardView, left + padding.left, top + padding.top, right + padding.right, bottom + padding.bottom);
    }

    /**
     * Returns at once when CrashGuard reports this handler as crashing. Any Throwable from the
     * body goes to CrashGuard.handle instead of escaping.
     */
    public void handleReferrerResult(int responseCode) {
        if (CrashGuard.isCrashing(this)) {
            return;
        }
        InstallReferrerClient installReferrerClient = (InstallReferrerClient) this.target;
        try {
            // Code 2 only records is_referrer_updated, and any other non-zero code writes nothing;
            // the client is closed in both cases.
            if (responseCode != 0) {
                if (responseCode == 2) {
                    x_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                            .putBoolean("is_referrer_updated", true).apply();
                }
            } else {
                ReferrerDetails referrerDetails;
                try {
                    referrerDetails = installReferrerClient.b();
                }
                catch (RemoteException remoteException) {
                    // Ends the client connection, then returns before writing the updated
                    // flag.
                    try {
                        installReferrerClient.a();
                    }
                    catch (Exception exception) {
                        // closing the client is best effort
                    }
                    return;
                }
                // The referrer is stored only when it is non-null and starts with one of the two
                // prefixes checked. is_referrer_updated is set afterwards whether or not it
                // matched.
                String referrer = referrerDetails.a.getString("install_referrer");
                if (referrer != null && (StringChecks.startsWith(referrer, "fb") || StringChecks.startsWith(referrer, "facebook"))) {
                    ((ReferrerCallback) this.owner).getClass();
                    String appEventsKey = com.facebook.appevents.k_2.c_2;
                    x_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                            .putString("install_referrer", referrer).apply();
                }
                x_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                        .putBoolean("is_referrer_updated", true).apply();
            }
            try {
                installReferrerClient.a();
            }
            catch (Exception exception) {
                // closing the client is best effort
            }
        }
        catch (Throwable throwable) {
            CrashGuard.handle(this, throwable);
        }
    }

    /**
     * Sends one ad request built from the URL, timeout, headers, body and content type held in
     * request. owner supplies the SDK version string, and target supplies the Context passed to
     * configureConnection. startTime comes from SystemClock.elapsedRealtime, so the duration
     * stored in response.d is unaffected by wall-clock changes.
     */
    public fo sendAdRequest(eo request) throws hn {
        String sdkVersion = (String) this.owner;
        String address = request.a;
        int timeout = request.b;
        Map headers = request.c;
        byte[] body = request.d;
        String contentType = request.e;
        ServiceRegistry.INSTANCE.clock.getClass();
        long startTime = SystemClock.elapsedRealtime();
        try {
            fo response = new fo();
            AdLog.info("SDK version: " + sdkVersion);
            AdLog.debug("AdRequestServiceImpl: Sending request: " + address);
            URL url = new URL(address);
            HashMap responseHeaders = new HashMap<>();
            int redirects = 0;
            // Follows redirects until a final response or the redirect limit is reached.
            while (true) {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    ServiceRegistry.INSTANCE.util.configureConnection((Context) this.target, sdkVersion, connection, timeout);
                    // headers must not be null, and each key and value is cast to String.
                    for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                        connection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
                    }
                    if (!TextUtils.isEmpty(contentType)) {
                        connection.setRequestProperty("Content-Type", contentType);
                    }
                    // body must not be null. An empty array sends no request body, while a
                    // non-empty one is streamed in fixed-length mode with its exact size.
                    int length = body.length;
                    if (length > 0) {
                        connection.setDoOutput(true);
                        connection.setFixedLengthStreamingMode(length);
                        BufferedOutputStream bufferedOutputStream = null;
                        try {
                            bufferedOutputStream = new BufferedOutputStream(connection.getOutputStream());
                            bufferedOutputStream.write(body);
                        } finally {
                            Streams.closeQuietly(bufferedOutputStream);
                        }
                    }
                    NetworkLogger logger = new NetworkLogger();
                    logger.logRequest(connection, body);
                    int responseCode = connection.getResponseCode();
                    // Headers accumulate across redirect hops, so a key seen on two hops keeps the
                    // values of both. The null key that HttpURLConnection uses for the status line
                    // is accepted by HashMap.
                    for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                        String key = entry.getKey();
                        List values = entry.getValue();
                        if (responseHeaders.containsKey(key)) {
                            ((List) responseHeaders.get(key)).addAll(values);
                        } else {
                            responseHeaders.put(key, new ArrayList<>(values));
                        }
                    }
                    logger.logResponse(connection, responseCode);
                    response.a = responseCode;
                    response.b = responseHeaders;
                    response.c = "";
                    // For a 2xx reply the body is read in 2048-character chunks until read returns
                    // -1. An empty body throws hn(3) unless the flag read through Z7.Q4 is set,
                    // and that throw is handled by the catch below like any other hn.
                    if (responseCode >= 200 && responseCode < 300) {
                        ServiceRegistry services;
                        String content;
                        InputStreamReader reader = null;
                        try {
                            reader = new InputStreamReader(connection.getInputStream());
                            services = ServiceRegistry.INSTANCE;
                            AdUtils util = services.util;
                            StringBuilder builder = new StringBuilder(8192);
                            char[] buffer = new char[2048];
                            while (true) {
                                int read = reader.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                builder.append(buffer, 0, read);
                            }
                            content = builder.toString();
                        } finally {
                            Streams.closeQuietly(reader);
                        }
                        if (NetworkLogger.isEnabled() && content != null) {
                            byte[] bytes = content.getBytes();
                            logger.logEvent("onNetworkResponseBody", new LoginCallback(bytes, 3));
                        }
                        response.c = content;
                        if (TextUtils.isEmpty(content)) {
                            W7 emptyAllowed = Z7.Q4;
                            if (!(Boolean) Particle.instance.flags.get(emptyAllowed)) {
                                throw new hn(3);
                            }
                        }
                        services.clock.getClass();
                        response.d = SystemClock.elapsedRealtime() - startTime;
                        return response;
                    }
                    // Any code outside 200 to 399, including 1xx, fails with hn(1); only a 3xx
                    // reaches the redirect handling.
                    if (responseCode < 300 || responseCode >= 400) {
                        AdLog.warn("Received error HTTP response code: " + responseCode);
                        throw new hn(1, "Received error HTTP response code: " + responseCode);
                    }
                    String location = connection.getHeaderField("Location");
                    if (TextUtils.isEmpty(location)) {
                        AdLog.warn("No location header to follow redirect.");
                        throw new hn(1, "No location header to follow redirect");
                    }
                    // redirects counts hops followed. With a flag value of 2, the third redirect
                    // makes redirects 3 and throws, so at most as many redirects as the flag value
                    // are followed.
                    url = new URL(location);
                    redirects++;
                    W7 maxRedirects = Z7.x4;
                    if (redirects > ((Integer) Particle.instance.flags.get(maxRedirects)).intValue()) {
                        AdLog.warn("Too many redirects.");
                        throw new hn(1, "Too many redirects");
                    }
                } catch (hn failure) {
                    W7 returnPartial = Z7.A7;
                    if (!(Boolean) Particle.instance.flags.get(returnPartial)) {
                        throw failure;
                    }
                    ServiceRegistry.INSTANCE.clock.getClass();
                    response.d = SystemClock.elapsedRealtime() - startTime;
                    return response;
                } finally {
                    connection.disconnect();
                }
            }
        }
        catch (IOException iOException) {
            String message = "Error while connecting to ad server: ".concat(String.valueOf(iOException.getMessage()));
            AdLog.warn(message);
            throw new hn(message, iOException);
        }
    }

    /**
     * Sets only kind; owner and target start null.
     */
    public PayloadHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Builds the kind 0 instance used by getClient: owner is a single-thread executor for its
     * tasks and target is the Context. A separate scheduled executor runs an n built with this
     * handler at once and then every 86400 seconds, that is every 24 hours.
     */
    public PayloadHandler(Context context) {
        this.kind = 0;
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        this.owner = Executors.newSingleThreadExecutor();
        this.target = context;
        scheduledExecutorService.scheduleAtFixedRate(new n(this, 10), 0L, 86400L, TimeUnit.SECONDS);
    }

    /**
     * Kind 22 keeps the CryptoInfo in target and the object from CryptoCompat.newPattern in owner.
     */
    public PayloadHandler(MediaCodec.CryptoInfo cryptoInfo) {
        this.kind = 22;
        this.target = cryptoInfo;
        this.owner = CryptoCompat.newPattern();
    }

    /**
     * The argument order differs from the four-argument constructor: here the first object goes to
     * target and the last to owner.
     */
    public PayloadHandler(Object object, int kind, Object object2) {
        this.kind = kind;
        this.target = object;
        this.owner = object2;
    }

    /**
     * Here the first object goes to owner and the second to target.
     */
    public PayloadHandler(Object object, Object object2, int kind, boolean bl) {
        this.kind = kind;
        this.owner = object;
        this.target = object2;
    }

    /**
     * Kind 8: owner is passed to Checks.notNull, and toString reads its class name. target starts
     * as an empty list for addQueryParam.
     */
    public PayloadHandler(Object object) {
        this.kind = 8;
        Checks.notNull(object);
        this.owner = object;
        this.target = new ArrayList<>();
    }

    /**
     * Kind 11: target is the 4-byte bit buffer that c refills for each table entry.
     */
    public PayloadHandler(y3_2 reader) {
        this.kind = 11;
        this.owner = reader;
        this.target = new v0_2(4, new byte[4]);
    }

    /**
     * Kind 26 serves setPaddingValues and leaves target null.
     */
    public PayloadHandler(CardView cardView) {
        this.kind = 26;
        this.owner = cardView;
    }
}
