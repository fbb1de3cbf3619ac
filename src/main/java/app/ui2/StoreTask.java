/*
 * Groups four unrelated callbacks behind one class whose target, value and extra fields are cast
 * according to the interface called and the mode. then() saves a fetched messaging token in shared
 * preferences and broadcasts a new-token intent when it changed. call() stores an event through a
 * database transaction and then schedules an upload. onPurchaseResult() applies a store purchase
 * to the activity and forwards the result. apply() runs on database input: mode 3 inserts an event
 * with its chunked payload and metadata, mode 4 rebuilds persisted events from a cursor, and other
 * modes build client metrics from dropped-event counts.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import app.billing.CoinPurchaseCallback;
import app.billing.GameSettings;
import game.model.Avatar;
import game.model.GameClient;
import software.torrozo.rebellious.application.MainActivity;

import builder.EventBuilder;
import common.ClientMetricsBuilder;
import common.FcmBroadcastProcessor;
import common.StoreToken;
import D2.b_2;
import D2.g_2;
import dialog.Dialogs;
import encoding.PayloadFormat;
import encoding.Priority;
import mapping.PriorityMapping;
import messagingstate.MessagingState;
import metrics.ClientMetrics;
import metrics.DropReason;
import metrics.GlobalMetrics;
import metrics.LogEventDropped;
import metrics.LogSourceMetrics;
import metrics.StorageMetrics;
import metrics.TimeWindow;
import persistence.DatabaseFunction;
import persistence.EventStoreConfig;
import persistence.PersistedEvent;
import persistence.SQLiteEventStore;
import persistence.TimeWindowReader;
import runtime.EncodedPayload;
import runtime.EventInternal;
import runtime.TransportContext;
import scheduler.DefaultScheduler;
import support.Logging;
import sync.CallbackHolder;
import tasks.SuccessContinuation;
import tasks.Camera;
import util.StringFormat;

import com.google.android.gms.internal.ads.D2_2;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shared callback class; what it does depends on {@code mode} and on which
 * interface it is called through.
 */
public final class StoreTask implements CoinPurchaseCallback, SuccessContinuation, CallbackHolder, DatabaseFunction {
    /**
     * Saves a freshly fetched FCM token and announces it if it changed
     */
    @Override
    public Camera then(Object input) {
        // target is the messaging instance, value the sender id, extra the earlier stored token or
        // null, and input the token just fetched.
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
        String senderId = (String) value;
        StoreToken existingToken = (StoreToken) extra;
        String token = (String) input;

        MessagingState store = FirebaseMessaging.getStore(firebaseMessaging.a.a);
        g_2 app = firebaseMessaging.a;
        app.a();
        // The default app uses an empty prefix, while any other app prefixes the key with its
        // persistence key, so apps do not share one preference entry.
        String subtype = "[DEFAULT]".equals(app.name) ? "" : app.persistenceKey();
        String appVersion = firebaseMessaging.metadata.getAppVersionCode();
        // Writes while holding the store's monitor, so other writers that lock the same store
        // cannot interleave with this commit.
        synchronized (store) {
            String encodedToken = StoreToken.encode(token, appVersion, System.currentTimeMillis());
            // A null encoding means nothing is written, but the change check below still runs.
            if (encodedToken != null) {
                SharedPreferences.Editor editor = ((SharedPreferences) store.store).edit();
                // The key has the form prefix|T|senderId|*; for the default app and sender 123 it
                // is |T|123|*.
                editor.putString(subtype + "|T|" + senderId + "|*", encodedToken);
                // commit() writes synchronously, so the token is saved before the broadcast below
                // starts.
                editor.commit();
            }
        }
        // Only a missing or different earlier token leads to the broadcast; an unchanged token is
        // just saved again.
        if (existingToken == null || !token.equals(existingToken.token)) {
            g_2 defaultApp = firebaseMessaging.a;
            defaultApp.a();
            // Apps other than the default one get no new-token broadcast.
            if ("[DEFAULT]".equals(defaultApp.name)) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    defaultApp.a();
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + defaultApp.name);
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new FcmBroadcastProcessor(firebaseMessaging.a.a).process(intent);
            }
        }
        return b_2.f(token);
    }

    /**
     * Persists an event and schedules its upload
     */
    @Override
    public Object call() {
        // target is the scheduler, value the transport context and extra the event to store.
        DefaultScheduler scheduler = (DefaultScheduler) target;
        SQLiteEventStore eventStore = (SQLiteEventStore) scheduler.eventStore;
        TransportContext transportContext = (TransportContext) value;
        Priority priority = transportContext.priority;
        EventInternal event = (EventInternal) extra;
        String transportName = event.transportName;

        String tag = Logging.getTag("SQLiteEventStore");
        // Logs only when debug logging is enabled for the tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + priority + ", name=" + transportName + " for destination " + transportContext.backendName);
        }

        // The write is done by a new StoreTask in mode 3, run through inTransaction; its apply()
        // returns the new row id, or -1 when the store is full.
        eventStore.inTransaction(new StoreTask(eventStore, event, transportContext, 3));

        // Scheduling comes after the insert attempt and also runs when the event was dropped
        // because the store was full.
        scheduler.workScheduler.schedule(transportContext, 1, false);

        return null;
    }

    /**
     * Applies a finished purchase and passes the result on
     * @param success An indicator for if the purchase was successful or not
     * @param sku The SKU associated with the purchase
     * @param transactionCode Index of the purchased avatar
     * @param expires Stored as the time of the last update
     */
    @Override
    public void onPurchaseResult(boolean success,
                                 String sku,
                                 int transactionCode,
                                 long expires) {
        // target must be the activity, value the progress dialog shown during the purchase, and
        // extra an optional next callback.
        MainActivity activity = (MainActivity) target;
        ((ProgressDialog) value).dismiss();

        // On failure no state changes: the dialog is only dismissed and the result forwarded.
        if (success) {
            GameSettings settings = activity.settings;
            String loginTicket = settings.loginTicket;
            GameClient gameClient = activity.gameClient;
            gameClient.invalidateClientByName(loginTicket);

            // expires is stored unchanged as the last update time.
            activity.lastUpdateMillis.set(expires);

            String ultimateText = activity.getString(R.string.purchase_success);
            // When the default sender's buffer size is 3, the success text is wrapped in the
            // thanks string.
            if (gameClient.defaultSender.getBufferSize() == 3)
                ultimateText = StringFormat.format(activity, R.string.purchase_thanks, D2_2.j(ultimateText, " "));
            Dialogs.showMessage(activity, activity.getString(R.string.purchase_success), ultimateText, activity.getString(R.string.ok), null);

            // XP boosts set stateBeforeLogin to the multiplier and lastTickMillis to the
            // end time. Example: 3x for 24 hours ends at now + 1440 * 60,000 = now + 86,400,000
            // ms.
            if (sku.equals("DERP_XP_2X_1HR")) {
                activity.stateBeforeLogin = 2;
                activity.lastTickMillis = System.currentTimeMillis() + 3600_000L;
            } else if (sku.equals("DERP_XP_3X_1HR")) {
                activity.stateBeforeLogin = 3;
                activity.lastTickMillis = System.currentTimeMillis() + 3600_000L;
            } else if (sku.equals("DERP_XP_2X_24HR")) {
                activity.stateBeforeLogin = 2;
                activity.lastTickMillis = System.currentTimeMillis() + 1440 * 60_000L;
            } else if (sku.equals("DERP_XP_3X_24HR")) {
                activity.stateBeforeLogin = 3;
                activity.lastTickMillis = System.currentTimeMillis() + 1440 * 60_000L;
            } else if (sku.equals("DERP_AVATAR") && transactionCode >= 0 && transactionCode < Avatar.ALL.length) {
                Avatar avatar = Avatar.ALL[transactionCode];
                // The avatar goes into the in-memory stats and is also saved through the lifecycle
                // hook.
                settings.stats.purchasedAvatars.add(avatar);
                activity.lifecycleHook.savePurchasedAvatar(avatar);
            }

            // A client in mode 1 is sent the current boost values after any successful purchase,
            // an avatar purchase included.
            if (gameClient.clientMode == 1) {
                gameClient.sendTableCommand(activity.stateBeforeLogin, activity.lastTickMillis);
            }

            int currentScreen = activity.currentScreen;
            if (currentScreen == 29 || currentScreen == 31)
                activity.requestScreen(28);
        }

        // The next callback gets the same four values whether or not the purchase succeeded; a
        // null extra ends the chain.
        CoinPurchaseCallback callback = (CoinPurchaseCallback) extra;
        if (callback != null)
            callback.onPurchaseResult(success, sku, transactionCode, expires);
    }

    /**
     * The meaning of these objects depends on {@code mode}
     */
    public final int mode;
    /**
     * Each method casts these itself, so a wrong type surfaces as a ClassCastException only when
     * that method runs.
     */
    public final Object target;
    public final Object value;
    public final Object extra;

    public StoreTask(Object target, Object value, Object extra, int id) {
        this.mode = id;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Mode 3 stores an event, mode 4 reads stored events from a cursor, any
     * other mode reads the dropped-event counts into client metrics.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object apply(Object input) {
        Object extra = this.extra;
        Object value = this.value;
        Object target = this.target;
        switch (mode) {
            case 3:
                {
                    // input is the open database of the running transaction, target the store,
                    // value the event and extra its transport context.
                    SQLiteDatabase database = (SQLiteDatabase) input;
                    SQLiteEventStore eventStore = (SQLiteEventStore) target;
                    long pageCount = eventStore.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong();
                    // Current size is page_size times page_count; with 4096-byte pages and 2,500
                    // pages it comes to 10,240,000 bytes.
                    long dbSize = eventStore.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                    EventStoreConfig config = eventStore.config;
                    long maxStorageSize = config.maxStorageSizeInBytes;
                    EventInternal event = (EventInternal) value;
                    Long rowId;
                    // At or above the configured limit nothing is written: a CACHE_FULL drop with
                    // count 1 is recorded and -1 is returned as the row id.
                    if (dbSize >= maxStorageSize) {
                        eventStore.recordLogEventDropped(1L, DropReason.CACHE_FULL, event.transportName);
                        rowId = -1L;
                    } else {
                        TransportContext transportContext = (TransportContext) extra;
                        // Reuses an existing transport_contexts row for this context, or else
                        // inserts one with next_request_ms 0 and Base64 extras when there are
                        // extras.
                        Long existingContextId = SQLiteEventStore.getTransportContextId(database, transportContext);
                        long contextId;
                        if (existingContextId != null) {
                            contextId = existingContextId;
                        } else {
                            ContentValues values = new ContentValues();
                            values.put("backend_name", transportContext.backendName);
                            values.put("priority", Integer.valueOf(PriorityMapping.toInt(transportContext.priority)));
                            values.put("next_request_ms", Integer.valueOf(0));
                            byte[] extras = transportContext.extras;
                            if (extras != null) {
                                values.put("extras", Base64.encodeToString(extras, 0));
                            }
                            contextId = database.insert("transport_contexts", null, values);
                        }
                        byte[] payload = event.encodedPayload.bytes;
                        int maxBlobSize = config.maxBlobByteSizePerRow;
                        // A payload up to maxBlobByteSizePerRow stays in the events row; a larger
                        // one leaves an empty payload there and has inline set to false.
                        boolean inline = payload.length <= maxBlobSize;
                        ContentValues values = new ContentValues();
                        values.put("context_id", Long.valueOf(contextId));
                        values.put("transport_name", event.transportName);
                        values.put("timestamp_ms", Long.valueOf(event.eventMillis));
                        values.put("uptime_ms", Long.valueOf(event.uptimeMillis));
                        values.put("payload_encoding", event.encodedPayload.encoding.name);
                        values.put("code", event.code);
                        values.put("num_attempts", Integer.valueOf(0));
                        values.put("inline", Boolean.valueOf(inline));
                        values.put("payload", inline ? payload : new byte[0]);
                        long eventId = database.insert("events", null, values);
                        if (!inline) {
                            // Payloads too big for one row are split over event_payloads
                            int chunkCount = (int) Math.ceil((double) payload.length / maxBlobSize);
                            for (int chunk = 1; chunk <= chunkCount; chunk++) {
                                byte[] bytes = Arrays.copyOfRange(payload, (chunk - 1) * maxBlobSize, Math.min(chunk * maxBlobSize, payload.length));
                                ContentValues chunkValues = new ContentValues();
                                chunkValues.put("event_id", Long.valueOf(eventId));
                                chunkValues.put("sequence_num", Integer.valueOf(chunk));
                                chunkValues.put("bytes", bytes);
                                database.insert("event_payloads", null, chunkValues);
                            }
                        }
                        // Each automatic metadata entry becomes one event_metadata row tied to the
                        // new event id, with key and value cast to String.
                        for (Iterator iterator = Collections.unmodifiableMap(event.autoMetadata).entrySet().iterator(); iterator.hasNext();) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            ContentValues metadataValues = new ContentValues();
                            metadataValues.put("event_id", Long.valueOf(eventId));
                            metadataValues.put("name", (String) entry.getKey());
                            metadataValues.put("value", (String) entry.getValue());
                            database.insert("event_metadata", null, metadataValues);
                        }
                        // Returns the new events row id, boxed as a Long.
                        rowId = eventId;
                    }
                    return rowId;
                }
            case 4:
                {
                    // input is a cursor over events rows in column order id, transport name,
                    // timestamp, uptime, encoding, payload, code, inline. value is the list that
                    // receives the results, and extra the context they all share.
                    Cursor cursor = (Cursor) input;
                    SQLiteEventStore eventStore = (SQLiteEventStore) target;
                    while (cursor.moveToNext()) {
                        long eventId = cursor.getLong(0);
                        boolean inline = cursor.getInt(7) != 0;
                        EventBuilder eventBuilder = new EventBuilder();
                        eventBuilder.autoMetadata = new HashMap<>();
                        String transportName = cursor.getString(1);
                        // A null transport name aborts the read with a NullPointerException;
                        // events already added to the list stay there.
                        if (transportName == null) {
                            throw new NullPointerException("Null transportName");
                        }
                        eventBuilder.transportName = transportName;
                        eventBuilder.eventMillis = cursor.getLong(2);
                        eventBuilder.uptimeMillis = cursor.getLong(3);
                        if (inline) {
                            String encodingName = cursor.getString(4);
                            // A null encoding name falls back to the store's protobuf encoding.
                            PayloadFormat encoding = encodingName == null ? SQLiteEventStore.PROTOBUF_ENCODING : new PayloadFormat(encodingName);
                            byte[] blob = cursor.getBlob(5);
                            eventBuilder.encodedPayload = new EncodedPayload(encoding, blob);
                        } else {
                            String encodingName = cursor.getString(4);
                            PayloadFormat encoding = encodingName == null ? SQLiteEventStore.PROTOBUF_ENCODING : new PayloadFormat(encodingName);
                            // A payload that is not inline is put back together from
                            // event_payloads rows ordered by sequence_num, so chunks join in the
                            // order they were written.
                            Cursor payloadCursor = eventStore.getDb()
                                    .query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                                    new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                            byte[] bytes;
                            try {
                                ArrayList chunks = new ArrayList<>();
                                int totalLength = 0;
                                while (payloadCursor.moveToNext()) {
                                    byte[] blob = payloadCursor.getBlob(0);
                                    chunks.add(blob);
                                    totalLength += blob.length;
                                }
                                // The first pass adds up chunk lengths so that one array of exact
                                // size can be filled in the second; with no chunks the payload is
                                // empty.
                                bytes = new byte[totalLength];
                                int offset = 0;
                                for (int index = 0; index < chunks.size(); index++) {
                                    byte[] chunk = (byte[]) chunks.get(index);
                                    System.arraycopy(chunk, 0, bytes, offset, chunk.length);
                                    offset += chunk.length;
                                }
                            } finally {
                                // The payload cursor is closed even when reading a chunk throws.
                                payloadCursor.close();
                            }
                            eventBuilder.encodedPayload = new EncodedPayload(encoding, bytes);
                        }
                        // code stays unset when its column is null.
                        if (!cursor.isNull(6)) {
                            eventBuilder.code = cursor.getInt(6);
                        }
                        EventInternal event = eventBuilder.build();
                        TransportContext transportContext = (TransportContext) extra;
                        // Each rebuilt event is paired with its row id and the shared transport
                        // context.
                        PersistedEvent persistedEvent = new PersistedEvent(eventId, transportContext, event);
                        ((List) value).add(persistedEvent);
                    }
                    return null;
                }
            default:
                {
                    // input is a cursor of rows holding source, reason code and count; value maps
                    // each source to its list of drops, and extra is the metrics builder to fill.
                    Cursor cursor = (Cursor) input;
                    SQLiteEventStore eventStore = (SQLiteEventStore) target;
                    Map droppedBySource = (Map) value;
                    while (cursor.moveToNext()) {
                        String source = cursor.getString(0);
                        int reasonCode = cursor.getInt(1);
                        DropReason reason = DropReason.REASON_UNKNOWN;
                        // Codes 1 to 6 map to named reasons, 0 stays REASON_UNKNOWN without a log
                        // entry, and any other code is logged and also treated as unknown.
                        if (reasonCode != 0) {
                            if (reasonCode == 1) {
                                reason = DropReason.MESSAGE_TOO_OLD;
                            } else if (reasonCode == 2) {
                                reason = DropReason.CACHE_FULL;
                            } else if (reasonCode == 3) {
                                reason = DropReason.PAYLOAD_TOO_BIG;
                            } else if (reasonCode == 4) {
                                reason = DropReason.MAX_RETRIES_REACHED;
                            } else if (reasonCode == 5) {
                                reason = DropReason.INVALID_PAYLOD;
                            } else if (reasonCode == 6) {
                                reason = DropReason.SERVER_ERROR;
                            } else {
                                Logging.debug(reasonCode, "SQLiteEventStore",
                                        "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
                            }
                        }
                        long count = cursor.getLong(2);
                        // Several rows for one source collect in one list, with one
                        // LogEventDropped per row.
                        if (!droppedBySource.containsKey(source)) {
                            droppedBySource.put(source, new ArrayList<>());
                        }
                        ((List) droppedBySource.get(source)).add(new LogEventDropped(count, reason));
                    }
                    ClientMetricsBuilder metricsBuilder = (ClientMetricsBuilder) extra;
                    // Each source becomes a LogSourceMetrics holding a read-only view of its drop
                    // list, appended to the builder's list.
                    for (Iterator iterator = droppedBySource.entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        new ArrayList<>();
                        String key = (String) entry.getKey();
                        List dropped = Collections.unmodifiableList((List) entry.getValue());
                        LogSourceMetrics sourceMetrics = new LogSourceMetrics(key, dropped);
                        ((ArrayList) metricsBuilder.logSourceMetrics).add(sourceMetrics);
                    }
                    long now = eventStore.wallClock.getTime();
                    SQLiteDatabase database = eventStore.getDb();
                    database.beginTransaction();
                    TimeWindow window;
                    try {
                        // last_metrics_upload_ms is read inside a transaction, and
                        // TimeWindowReader builds the window from it and the current time.
                        window = (TimeWindow) SQLiteEventStore.tryWithCursor(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                                new String[0]), new TimeWindowReader(now));
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    metricsBuilder.window = window;
                    long pageCount = eventStore.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong();
                    long dbSize = eventStore.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                    // The storage limit comes from EventStoreConfig.DEFAULT rather than from the
                    // store's own config used in mode 3.
                    long maxStorageSize = EventStoreConfig.DEFAULT.maxStorageSizeInBytes;
                    StorageMetrics storageMetrics = new StorageMetrics(dbSize, maxStorageSize);
                    metricsBuilder.globalMetrics = new GlobalMetrics(storageMetrics);
                    metricsBuilder.appNamespace = (String) eventStore.clientIdProvider.get();
                    // The metrics hold an unmodifiable view of the builder's source list, so any
                    // later additions to that list still show through it.
                    return new ClientMetrics((TimeWindow) metricsBuilder.window, Collections.unmodifiableList((ArrayList) metricsBuilder.logSourceMetrics), (GlobalMetrics) metricsBuilder.globalMetrics,
                            (String) metricsBuilder.appNamespace);
                }
        }
    }
}
