/*
 * Dispatcher is a multi-role object: the integer state chosen at construction decides what the two
 * untyped slots, primary and secondary, hold, and every method casts those slots to the types its
 * role's constructor stored. Calling a method on an instance built for a different role therefore
 * fails with a cast exception or a NullPointerException. The roles cover a two-way key/value map,
 * a resource string lookup, JSON installation records kept on disk, billing log forwarding through
 * a Relay, a WebVTT subtitle decoder with its CSS style parser, and account-API JSON handlers
 * picked by state in onResponse. They also cover fragment lifecycle dispatch up a parent chain and
 * a loader dump. Nothing is shared between instances except the SettingsStore singleton and the
 * ViewModel store entry reused by the state-4 constructor.
 */
package app.dispatch

import software.torrozo.rebellious.R
import android.animation.Animator
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.res.Resources
import android.os.BaseBundle
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.K_2
import androidx.fragment.app.Y_2
import androidx.fragment.app.t_2
import androidx.lifecycle.N_2
import androidx.lifecycle.O_2
import androidx.lifecycle.P_2
import androidx.lifecycle.r_2
import androidx.lifecycle.y_2
import app.billing.AlertsCallback
import app.billing.Receipt
import app.billing.ClanMembersCallback
import app.billing.CoinPurchaseCallback
import app.billing.FriendListCallback
import app.billing.JsonCallback
import purchases.ResultCallback
import app.billing.AccountApi
import app.clan.ClanLog
import cancel.CancelListener
import clans.ClanInvitesCallback
import com.facebook.internal.J_2
import com.facebook.login.E_2
import com.facebook.login.H_2
import com.facebook.q_2
import com.google.android.gms.internal.ads.Av
import com.google.android.gms.internal.ads.D2_2
import com.google.android.gms.internal.ads.Ex
import com.google.android.gms.internal.ads.P2_2
import com.google.android.gms.internal.ads.Q2_2
import com.google.android.gms.internal.ads.R2_2
import com.google.android.gms.internal.ads.U_2
import com.google.android.gms.internal.ads.W2_2
import com.google.android.gms.internal.ads.X3_2
import com.google.android.gms.internal.ads.X_2
import com.google.android.gms.internal.ads.Y3_2
import com.google.android.gms.internal.ads.a0_2
import com.google.android.gms.internal.ads.e0_2
import com.google.android.gms.internal.ads.e4_2
import com.google.android.gms.internal.ads.hw
import com.google.android.gms.internal.ads.jf
import com.google.android.gms.internal.ads.jr
import com.google.android.gms.internal.ads.m8
import com.google.android.gms.internal.ads.n2_2
import com.google.android.gms.internal.ads.o2_2
import com.google.android.gms.internal.ads.qt
import com.google.android.gms.internal.ads.vD
import com.google.android.gms.internal.play_billing.B0
import com.google.android.gms.internal.play_billing.E0
import com.google.android.gms.internal.play_billing.L0_2
import com.google.android.gms.internal.play_billing.P0_2
import app.common.Preconditions
import dates.UtcDateParser
import destinations.Destinations
import dialog.Dialogs
import encoding.PayloadFormat
import extras.EmptyExtras
import extras.ExtrasBase
import helpers.DataLoader
import helpers.Notifier
import holders.ResultFuture
import app.ui.ActionClickListener
import installations.InstallationRecord
import listeners.ListenerRegistry
import loaders.LoaderEntry
import loaders.LoaderRegistry
import adlog.AdLog
import game.model.ClanRole
import game.model.RoomInfo
import game.model.GameListing
import options.StorageOptions
import D2.g_2
import rpc.DirectExecutor
import rpc.RpcClient
import rpc.SuccessHandler
import app.ui2.ArenaFragment
import app.ui2.StatsFragment
import app.ui2.ActivityTask
import app.ui2.ArenaTeamPurchaseFragment
import app.setid.AppSetIdProvider
import support.EventSink
import relay.Relay
import tasks.ExecutorHolder
import tasks.TaskContinuation
import tasks.OnCompleteListener
import tasks.Camera
import transform.ProtoTransformer
import transport.TransportHub
import util.StringFormat
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.lang.reflect.Constructor
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import software.torrozo.rebellious.application.MainActivity

/**
 * The class implements many callback interfaces so one instance can be registered with any of
 * these APIs, but only the methods matching the role picked by state have usable slots behind
 * them.
 */
public class Dispatcher : AppSetIdProvider, EventSink, X3_2, TaskContinuation, JsonCallback, CompletionListener,
    CancelListener, J_2, n2_2, e4_2 {
    /**
     * Fixed at construction. onResponse and toString branch on it. Some constructors hard-code it
     * (2, 4, 6, 14, 20, 23, 26), and the others take it from their argument.
     */
    public val state: Int
    /**
     * First collaborator slot. Depending on state it holds the forward HashMap, Resources, a
     * lazily cached File, the L0_2 billing config, the Av reader, the fragment callback list, or
     * the callback that onResponse reports to.
     */
    public var primary: Any? = null
    /**
     * Second collaborator slot. Depending on state it holds the reverse HashMap, a package name,
     * the extension-missing AtomicBoolean, the billing Relay, the AccountApi, the K_2 manager, the
     * Context or the g_2 app.
     */
    public var secondary: Any? = null

    public companion object {
        @JvmStatic
        public fun create(): Dispatcher {
            // Builds a state-1 instance. Because of this constructor's parameter order, m8(18)
            // lands in secondary and m8(17) in primary.
            return Dispatcher(m8(18), 1, m8(17))
        }
    }

    /**
     * Only state is set here, so primary and secondary both start as null.
     */
    public constructor(state: Int, flag: Boolean) {
        this.state = state
    }

    /**
     * The parameter order is secondary first, then state, then primary. Mixing it up with the
     * four-argument constructor below swaps the two slots.
     */
    public constructor(secondary: Any?, state: Int, primary: Any?) {
        this.state = state
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Unlike the three-argument constructor, the first argument goes to primary and the second to
     * secondary.
     */
    public constructor(first: Any?, second: Any?, state: Int, flag: Boolean) {
        this.state = state
        this.primary = first
        this.secondary = second
    }

    /**
     * State 21 prepares string lookup, state 29 prepares the lazily built cache directory used by
     * b_3, and any other state builds a Pipeline plus the shared SettingsStore used by getClient.
     */
    public constructor(ctx: Context, state: Int) {
        this.state = state
        when (state) {
            21 -> {
                // Rejects a null context before any resources are read from it.
                Preconditions.checkNotNull(ctx)
                val res = ctx.getResources()
                this.primary = res
                // Keeps the package that owns resource R.string.package_anchor, so getResourceString can
                // resolve strings by name in that package.
                this.secondary = res.getResourcePackageName(R.string.package_anchor)
            }
            29 -> {
                this.secondary = ctx
                // primary stays null so that b_3 creates and caches the directory File on its
                // first call.
                this.primary = null
            }
            else -> {
                val options = StorageOptions.DEFAULT
                // StorageOptions.DEFAULT is the only option set passed here; getClient later casts
                // primary back to Pipeline.
                this.primary = Pipeline(ctx, options)
                // Locking on the SettingsStore class makes the singleton check and creation one
                // step, so concurrent constructors create at most one store. The store is built
                // from the application context, not the Context passed in.
                val store = synchronized(SettingsStore::class.java) {
                    if (SettingsStore.instance == null) {
                        SettingsStore.instance = SettingsStore(ctx.getApplicationContext())
                    }
                    SettingsStore.instance
                }
                this.secondary = store
            }
        }
    }

    /**
     * State 20 has primary hold a CopyOnWriteArrayList of registered callbacks, which every
     * dispatch* method iterates. Copy-on-write iteration works on a snapshot, so additions during
     * a dispatch do not disturb the loop.
     */
    public constructor(fragmentManager: K_2) {
        this.state = 20
        this.primary = CopyOnWriteArrayList<Any?>()
        this.secondary = fragmentManager
    }

    /**
     * State 27 gives a growable byte buffer wrapped by a DataOutputStream. State 28 gives the Av
     * and P2_2 objects that the WebVTT decoder d reads through. Any other state gives the pair of
     * maps used by putBidirectional and the two lookups.
     */
    public constructor(state: Int) {
        this.state = state
        when (state) {
            27 -> {
                // 512 is only the starting capacity; ByteArrayOutputStream grows as more bytes are
                // written.
                val baos = ByteArrayOutputStream(512)
                this.primary = baos
                // The DataOutputStream writes straight into the buffer held in primary, so bytes
                // written through secondary can be read back from primary.
                this.secondary = DataOutputStream(baos)
            }
            28 -> {
                this.primary = Av()
                this.secondary = P2_2()
            }
            else -> {
                this.primary = HashMap<Any?, Any?>()
                this.secondary = HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Finds or creates the LoaderRegistry stored under a fixed key in the P_2 store, so every
     * Dispatcher built on the same store and key shares one registry. The owner r_2 is kept in
     * primary for toString.
     */
    public constructor(owner: r_2, store: P_2) {
        this.state = 4
        this.primary = owner
        val extras: ExtrasBase = EmptyExtras.instance
        // Local and anonymous classes have no canonical name, which is why a null name is rejected
        // with that message.
        val canonicalName = LoaderRegistry::class.java.getCanonicalName()
        if (canonicalName == null) {
            throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        }
        // For this class the key is
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:loaders.LoaderRegistry", since
        // LoaderRegistry lives in package loaders.
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName
        val modelClass = LoaderRegistry::class.java
        val viewModels = store.a
        // store.a is the string-keyed model map. A missing entry reads as null, and
        // isInstance(null) is false, so that case also takes the creation path.
        var model = viewModels.get(key) as N_2?
        if (!modelClass.isInstance(model)) {
            // the creation extras are assembled, but the registry is built without them
            val creationExtras = LinkedHashMap<Any?, Any?>()
            creationExtras.putAll(extras.values)
            creationExtras.put(O_2.b, key)
            model = try {
                LoaderRegistry()
            } catch (e: AbstractMethodError) {
                LoaderRegistry()
            }
            // put returns whatever was stored under the key before. If something was displaced,
            // a() is invoked on that old model.
            val previous = viewModels.put(key, model) as N_2?
            if (previous != null) {
                previous.a()
            }
        }
        // This is either the registry already in the store or the one just created and stored.
        this.secondary = model as LoaderRegistry
    }

    /**
     * State 2 is the billing logger. TransportHub is initialised and a transport named
     * PLAY_BILLING_LIBRARY with a "proto" payload format is attached to the Relay that
     * logBillingRequest and logBillingResponse send through.
     */
    public constructor(context: Context, config: L0_2) {
        this.state = 2
        val relay = Relay(0)
        try {
            TransportHub.initialize(context)
            relay.transport = TransportHub.getInstance().newFactory(Destinations.standard)
                .create("PLAY_BILLING_LIBRARY", PayloadFormat("proto"), ProtoTransformer(3))
        } catch (e: Throwable) {
            // Any failure while setting up the transport only sets relay.flag. Construction still
            // completes and the config is still stored.
            relay.flag = true
        }
        this.secondary = relay
        this.primary = config
    }

    /**
     * State 26 is used by createExtractor. The AtomicBoolean starts false and becomes true once
     * the extension class is found to be missing.
     */
    public constructor(extensionLoader: U_2) {
        this.state = 26
        this.primary = extensionLoader
        // The AtomicBoolean doubles as the lock object that createExtractor synchronizes on.
        this.secondary = AtomicBoolean(false)
    }

    public constructor(fragment: t_2) {
        this.state = 23
        // This overload fills only primary; the Fragment overload below fills only secondary, and
        // both use state 23.
        this.primary = fragment
    }

    public constructor(fragment: Fragment) {
        this.state = 23
        this.secondary = fragment
    }

    public constructor(app: g_2) {
        this.state = 6
        // State 6 is used by getInstallationFile, savePersistedInstallation and
        // loadPersistedInstallation, which read the g_2 from secondary and cache the installation
        // File in primary.
        this.secondary = app
    }

    /**
     * onResponse reads secondary as the AccountApi and primary as the ArenaFragment.
     */
    public constructor(api: AccountApi, arena: ArenaFragment, callback: Any?) {
        // State 14 selects the arena-status branch of onResponse.
        this.state = 14
        this.secondary = api
        this.primary = arena
    }

    /**
     * Synchronized on this, like putBidirectional, so a lookup never runs between that method's
     * two map writes. Returns null when the key is absent.
     */
    @Synchronized
    public fun lookupReverse(key: Any?): Any? {
        val map = this.secondary as HashMap<Any?, Any?>
        return map[key]
    }

    /** lookupReverse for AccountApi.roleRanks: the ClanRole of a server rank number. */
    public fun fromRank(rank: Int): Any? = lookupReverse(rank)

    /**
     * Only valid for the state-21 constructor, which stores Resources in primary and the package
     * name in secondary.
     */
    public fun getResourceString(resName: String): String? {
        val pkg = this.secondary as String
        val res = this.primary as Resources
        val id = res.getIdentifier(resName, "string", pkg)
        // getIdentifier returns 0 when the stored package has no string of that name. That case
        // becomes null here instead of reaching getString, which would throw for id 0.
        if (id == 0) return null
        return res.getString(id)
    }

    /**
     * Forward half of the two-way map. It takes the same lock as putBidirectional and returns null
     * for an unknown key.
     */
    @Synchronized
    public fun lookupForward(key: Any?): Any? {
        val map = this.primary as HashMap<Any?, Any?>
        return map[key]
    }

    /**
     * Writes the record as JSON to a temp file and then renames it onto getInstallationFile(), so
     * the target is replaced only after the whole content has been written. JSON and IO failures
     * are both swallowed.
     */
    public fun savePersistedInstallation(entry: InstallationRecord) {
        try {
            val json = JSONObject()
            json.put("Fid", entry.fid)
            // The status is stored through Y_2.f; loadPersistedInstallation reads the stored int
            // back as an index into Y_2.a.
            json.put("Status", Y_2.f(entry.status))
            json.put("AuthToken", entry.authToken)
            json.put("RefreshToken", entry.refreshToken)
            json.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs)
            json.put("ExpiresInSecs", entry.expiresInSecs)
            json.put("FisError", entry.fisError)

            val app = secondary as g_2
            app.a()
            // The temp file is created in the same files directory as the target, so the rename
            // below stays within one directory.
            val file = File.createTempFile("PersistedInstallation", "tmp", app.a.getFilesDir())

            try {
                FileOutputStream(file).use { fos ->
                    fos.write(json.toString().toByteArray(Charset.forName("UTF-8")))
                }
            } catch (e: IOException) {
                // A failed write removes the partial temp file, then rethrows to the outer
                // IOException handler, so nothing is persisted.
                file.delete()
                throw e
            }

            // renameTo reports failure by returning false rather than throwing, so that case is
            // turned into an IOException here.
            if (!file.renameTo(getInstallationFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
            // the entry is simply not persisted
        } catch (e: IOException) {
        }
    }

    /**
     * Reads the whole installation file in 16384-byte chunks and parses it. A missing, unreadable
     * or malformed file becomes an empty JSONObject, so every field falls back to its default.
     */
    public fun loadPersistedInstallation(): InstallationRecord {
        val baos = ByteArrayOutputStream()
        val buffer = ByteArray(16384)
        val json: JSONObject = try {
            FileInputStream(getInstallationFile()).use { fis ->
                while (true) {
                    val readLen = fis.read(buffer, 0, 16384)
                    // read returns -1 at end of stream, which ends the copy loop; a short read
                    // just copies the readLen bytes received.
                    if (readLen < 0) break
                    baos.write(buffer, 0, readLen)
                }
                JSONObject(baos.toString())
            }
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }

        // optString with a null fallback gives null for an absent key. An empty file therefore
        // yields null fid, tokens and error, 0 for both times, and status index 0.
        val fid = json.optString("Fid", null)
        val statusInt = json.optInt("Status", 0)
        val authToken = json.optString("AuthToken", null)
        val refreshToken = json.optString("RefreshToken", null)
        val tokenCreation = json.optLong("TokenCreationEpochInSecs", 0L)
        val expires = json.optLong("ExpiresInSecs", 0L)
        val fisError = json.optString("FisError", null)

        // Copies the first five entries of Y_2.a and indexes them by the stored Status. For
        // example, Status 2 selects entry 2. A stored value outside 0..4 throws
        // ArrayIndexOutOfBoundsException.
        val statuses = IntArray(5)
        System.arraycopy(Y_2.a, 0, statuses, 0, 5)
        val status = statuses[statusInt]
        // An index whose table entry is 0 is rejected with NullPointerException before the record
        // is built.
        if (status == 0) {
            throw NullPointerException("Null registrationStatus")
        }
        val missing = if (status == 0) " registrationStatus" else ""
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        // The InstallationRecord constructor takes expiresInSecs before tokenCreationEpochInSecs,
        // the reverse of their order in the JSON.
        return InstallationRecord(fid, status, authToken, refreshToken, expires, tokenCreation, fisError)
    }

    /**
     * Creates an X_2 reflectively from a constructor supplied by the U_2 in primary. Once the
     * class is found missing, every later call returns null without asking again.
     */
    public fun createExtractor(vararg args: Any?): X_2? {
        val flag = secondary as AtomicBoolean
        // The AtomicBoolean from secondary is the lock, so concurrent first calls ask U_2.b() one
        // at a time. The value of the try expression is the constructor that gets returned.
        val constructor: Constructor<*>? = synchronized(flag) {
            if (!(secondary as AtomicBoolean).get()) {
                try {
                    (primary as U_2).b()
                } catch (e: ClassNotFoundException) {
                    (secondary as AtomicBoolean).set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else {
                null
            }
        }
        if (constructor == null) {
            return null
        }
        try {
            // args are spread into newInstance. Any reflective failure, including one thrown
            // inside the constructor, becomes an IllegalStateException.
            return constructor.newInstance(*args) as X_2
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    /**
     * A null request is ignored. Otherwise a P0_2 message is built from the L0_2 config in primary
     * plus the request and sent through the Relay in secondary. Any Throwable is logged under
     * BillingLogger and not rethrown.
     */
    public fun logBillingRequest(billingRequest: B0?) {
        if (billingRequest == null) { return }
        try {
            val builder = P0_2.r()
            val config = primary as L0_2
            builder.c()
            P0_2.o(builder.q as P0_2, config)
            builder.c()
            // The request goes in through P0_2.p; logBillingResponse uses P0_2.q for its response,
            // and that is the only difference between the two methods.
            P0_2.p(builder.q as P0_2, billingRequest)
            (secondary as Relay).send(builder.a() as P0_2)
        } catch (t: Throwable) {
            com.google.android.gms.internal.play_billing.o_2.f("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * Same flow as logBillingRequest, but attaches an E0 response. A null response is ignored, and
     * any failure is only logged.
     */
    public fun logBillingResponse(billingResponse: E0?) {
        if (billingResponse == null) { return }
        try {
            val builder = P0_2.r()
            val config = primary as L0_2
            builder.c()
            P0_2.o(builder.q as P0_2, config)
            builder.c()
            P0_2.q(builder.q as P0_2, billingResponse)
            (secondary as Relay).send(builder.a() as P0_2)
        } catch (t: Throwable) {
            com.google.android.gms.internal.play_billing.o_2.f("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * Requires primary to hold an H_2 and secondary the com.facebook.login.q_2 request, as stored
     * by a two-slot constructor. The bundle and error are passed through unchanged.
     */
    public override fun a(bundle: Bundle?, error: q_2?) {
        val handler: E_2 = primary as H_2
        val request = secondary as com.facebook.login.q_2
        handler.r(request, bundle, error)
    }

    /**
     * Built with the state-29 Context constructor. On first call it creates a File for the
     * "volley" subdirectory of the cache directory and caches it in primary. Only the File object
     * is made; no directory is created on disk here.
     */
    public override fun b_3(): File {
        var file = primary as File?
        if (file == null) {
            val context = secondary as Context
            file = File(context.getCacheDir(), "volley")
            primary = file
        }
        return primary as File
    }

    /**
     * Writes key to value in the forward map and value to key in the reverse map under one lock.
     * With put(A, 1) then put(B, 1), lookupReverse(1) gives B while lookupForward(A) still gives
     * 1. Re-putting A with 2 leaves the old 1-to-A reverse entry in place.
     */
    @Synchronized
    public fun putBidirectional(key: Any?, value: Any?) {
        val forward = primary as HashMap<Any?, Any?>
        forward[key] = value
        val reverse = secondary as HashMap<Any?, Any?>
        reverse[value] = key
    }

    /**
     * Decodes a WebVTT payload held in data from offset to offset + length, using the Av and P2_2
     * from the state-28 constructor. It checks the header, then reads block after block: NOTE
     * blocks are skipped, STYLE blocks add CSS rules, and anything else is tried as a cue. At end
     * of input the collected cues are handed to out.
     */
    public override fun d(
        data: ByteArray,
        offset: Int,
        length: Int,
        out: o2_2
    ) {
        val input = primary as Av
        input.g(offset + length, data)
        input.i(offset)
        val styles = ArrayList<Q2_2>()

        try {
            val start = input.b
            val header = input.H(hw.c)
            // The first line must start with "WEBVTT"; a null first line fails too. The message
            // repeats a fresh H(hw.c) read taken after input.i(start).
            if (header == null || !header.startsWith("WEBVTT")) {
                input.i(start)
                val errorMsg = "Expected WEBVTT. Got " + input.H(hw.c)
                throw jf.a(null, errorMsg)
            }
        } catch (err: jf) {
            // jf.a builds the jf that is caught here, so every bad header surfaces to the caller
            // as an IllegalArgumentException.
            throw IllegalArgumentException(err)
        }

        // Discards the remaining header lines. TextUtils.isEmpty is true for both null and "", so
        // the loop stops at the first blank line or at end of input.
        while (!TextUtils.isEmpty(input.H(hw.c))) {
        }

        val cues = ArrayList<R2_2>()
        while (true) {
            // 0: end of input, 1: NOTE block, 2: STYLE block, 3: cue
            var blockType = -1
            var blockStart = 0
            // Every branch of the classification assigns 0 to 3, so one read always classifies the
            // block. blockStart keeps the value of input.b from before that read.
            while (blockType == -1) {
                blockStart = input.b
                val line = input.H(hw.c)
                blockType = if (line == null) {
                    0
                } else if ("STYLE" == line) {
                    2
                } else if (line.startsWith("NOTE")) {
                    1
                } else {
                    3
                }
            }

            // Going back to blockStart lets the branches below read the block from its first line
            // again. That is why the STYLE branch spends one H call on the "STYLE" line itself.
            input.i(blockStart)
            if (blockType == 0) {
                // End of input is the only normal exit. The cues gathered so far, possibly none,
                // are wrapped in qt and passed to out through e0_2.p.
                e0_2.p(qt(cues), out)
                return
            }

            if (blockType == 1) {
                // A NOTE block is dropped line by line up to the next blank line or end of input.
                while (!TextUtils.isEmpty(input.H(hw.c))) {
                }
                continue
            }
            if (blockType == 2) {
                // Every STYLE block must come before the first cue. One after a cue aborts
                // decoding with IllegalArgumentException.
                if (!cues.isEmpty()) {
                    throw IllegalArgumentException("A style block was found after the first cue.")
                }
                input.H(hw.c)
                // The block's lines are first skipped to find where the block ends. Then the bytes
                // from blockBegin up to input.b are loaded into parser.a, so the CSS loop reads
                // only this block.
                val parser = secondary as P2_2
                val fs = parser.b
                // fs is the StringBuilder that P2_2's token readers share; it is cleared once for
                // each block.
                fs.setLength(0)
                val blockBegin = input.b
                while (!TextUtils.isEmpty(input.H(hw.c))) {
                }
                val bytes = input.a
                val limit = input.b
                val av = parser.a
                av.g(limit, bytes)
                av.i(blockBegin)
                val list = ArrayList<Q2_2>()
                // Parses one "::cue" rule per pass. The block ends at the first rule without a
                // usable selector or without "{" after it, and any text after that point is
                // ignored.
                while (true) {
                    P2_2.b(av)
                    var selector: String?
                    if (av.n() >= 5 && "::cue" == av.a(5, hw.c)) {
                        val mark = av.b
                        val tk = P2_2.a(av, fs)
                        if (tk != null) {
                            // "::cue {" gives the empty selector. The saved mark is restored so
                            // the "{" check below reads that brace itself.
                            if ("{" == tk) {
                                av.i(mark)
                                selector = ""
                            } else {
                                // For "::cue(", the text up to the first ')' is taken as the
                                // selector and trimmed. For example "::cue(.loud)" gives ".loud".
                                // The next token must then be ")", otherwise the rule is dropped.
                                if ("(" == tk) {
                                    var pos = av.b
                                    val end = av.c
                                    var seen = false
                                    while (pos < end && !seen) {
                                        val ch = av.a[pos].toInt().toChar()
                                        pos++
                                        seen = ch == ')'
                                    }
                                    // trims like java.lang.String.trim()
                                    selector = av.a(pos - 1 - av.b, hw.c).trim { it <= ' ' }
                                } else {
                                    selector = null
                                }
                                if (")" != P2_2.a(av, fs)) {
                                    selector = null
                                }
                            }
                        } else {
                            selector = null
                        }
                    } else {
                        selector = null
                    }

                    // Missing selector or missing "{" both end this block's rule loop; styles
                    // already collected are kept.
                    if (selector == null || "{" != P2_2.a(av, fs)) {
                        break
                    }

                    // A fresh style starts with empty strings, no classes, false flags, and -1 in
                    // every numeric field, and -1 is what stays when a property is absent or has
                    // an unrecognised value.
                    val style = Q2_2()
                    style.a = ""
                    style.b = ""
                    style.c = Collections.emptySet()
                    style.d = ""
                    style.e = null
                    style.g = false
                    style.i = false
                    style.j = -1
                    style.k = -1
                    style.l = -1
                    style.m = -1
                    style.o = -1
                    style.p = false

                    // Splits a non-empty selector into its parts. "v#intro.loud.big" gives b =
                    // "v", a = "intro" and c = {"loud", "big"}. "#intro" alone gives b = "" and a
                    // = "intro", and ".loud" gives b = "" and c = {"loud"}.
                    if ("" != selector) {
                        var target: String = selector
                        val bracket = target.indexOf('[')
                        if (bracket != -1) {
                            // Only the text from '[' onwards is matched against P2_2.c, and group
                            // 1 goes into d when it matches. The selector is cut before '[' either
                            // way.
                            val matcher = P2_2.c.matcher(target.substring(bracket))
                            if (matcher.matches()) {
                                style.d = matcher.group(1)!!
                            }
                            target = target.substring(0, bracket)
                        }
                        Ex.a
                        val arr = target.split("\\.".toRegex()).toTypedArray()
                        val head = arr[0]
                        val hash = head.indexOf('#')
                        if (hash != -1) {
                            style.b = head.substring(0, hash)
                            style.a = head.substring(hash + 1)
                        } else {
                            style.b = head
                        }
                        if (arr.size > 1) {
                            val range = Arrays.copyOfRange(arr, 1, arr.size)
                            style.c = HashSet(Arrays.asList(*range))
                        }
                    }

                    var closing: String? = null
                    var blockEnd = false
                    // Reads declarations until "}" or end of input. Each pass takes a property
                    // name, requires ":", then joins value tokens until ";" or "}". A value cut
                    // off by end of input is discarded.
                    while (!blockEnd) {
                        val mark = av.b
                        closing = P2_2.a(av, fs)
                        blockEnd = closing == null || "}" == closing
                        if (!blockEnd) {
                            av.i(mark)
                            P2_2.b(av)
                            val property = P2_2.c(av, fs)
                            if ("" != property && ":" == P2_2.a(av, fs)) {
                                P2_2.b(av)
                                val valueBuilder = StringBuilder()
                                var value: String?
                                while (true) {
                                    val valueMark = av.b
                                    val part = P2_2.a(av, fs)
                                    if (part == null) {
                                        value = null
                                        break
                                    }
                                    if ("}" == part || ";" == part) {
                                        // The mark is restored so the ";" or "}" that ended the
                                        // value is read again as the terminator below.
                                        av.i(valueMark)
                                        value = valueBuilder.toString()
                                        break
                                    }
                                    valueBuilder.append(part)
                                }
                                if (value != null && "" != value) {
                                    val endMark = av.b
                                    val terminator = P2_2.a(av, fs)

                                    var apply = true
                                    // ";" applies the declaration. "}" also applies it and
                                    // restores the mark so the outer loop then closes the rule.
                                    // Any other terminator drops the declaration.
                                    if (";" != terminator) {
                                        if ("}" != terminator) {
                                            apply = false
                                        } else {
                                            av.i(endMark)
                                        }
                                    }

                                    if (apply) {
                                        when (property) {
                                            "color" -> {
                                                // Colour values are parsed by jr.a; the g and i
                                                // flags record that f or h was actually set.
                                                style.f = jr.a(value, true)
                                                style.g = true
                                            }
                                            "background-color" -> {
                                                style.h = jr.a(value, true)
                                                style.i = true
                                            }
                                            "ruby-position" -> {
                                                // "over" gives 1 and "under" gives 2; any other
                                                // value keeps the default -1.
                                                if ("over" == value) {
                                                    style.o = 1
                                                } else if ("under" == value) {
                                                    style.o = 2
                                                }
                                            }
                                            "text-combine-upright" -> {
                                                // True for "all" or any value starting with
                                                // "digits", such as "digits 2"; any other value sets
                                                // it to false.
                                                style.p = "all" == value || value.startsWith("digits")
                                            }
                                            "text-decoration" -> {
                                                if ("underline" == value) {
                                                    style.j = 1
                                                }
                                            }
                                            "font-family" -> {
                                                style.e = a0_2.i(value)
                                            }
                                            "font-weight" -> {
                                                if ("bold" == value) {
                                                    style.k = 1
                                                }
                                            }
                                            "font-style" -> {
                                                if ("italic" == value) {
                                                    style.l = 1
                                                }
                                            }
                                            "font-size" -> {
                                                // For "12px", group(1) is "12" and group(2) is "px",
                                                // giving m = 1 and n = 12.0. "1.5em" gives m = 2,
                                                // and "80%" gives m = 3 with n = 80.0. A
                                                // non-matching size is only logged.
                                                val sizeMatcher = P2_2.d.matcher(a0_2.i(value))
                                                if (!sizeMatcher.matches()) {
                                                    vD.q("WebvttCssParser", "Invalid font-size: '" + value + "'.")
                                                } else {
                                                    val unit = sizeMatcher.group(2)!!
                                                    style.m = when (unit) {
                                                        "px" -> 1
                                                        "em" -> 2
                                                        "%" -> 3
                                                        else -> throw IllegalStateException()
                                                    }
                                                    style.n = sizeMatcher.group(1)!!.toFloat()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A rule is kept only when it closed with "}". A rule cut off by end of input
                    // is dropped.
                    if ("}" == closing) {
                        list.add(style)
                    }
                }
                // Styles build up across STYLE blocks, and every later cue parse receives the
                // whole list.
                styles.addAll(list)
            } else {
                W2_2.a
                val charset = hw.c
                val firstLine: String? = input.H(charset)
                var cue: R2_2? = null
                // A cue block is parsed when its first line matches W2_2.a, in which case null is
                // passed to W2_2.c. Otherwise the second line must match, and the trimmed first
                // line is passed instead. If neither matches, no cue is added and reading resumes
                // at the next line.
                if (firstLine != null) {
                    val cuePattern = W2_2.a
                    val matcher = cuePattern.matcher(firstLine)
                    cue = if (matcher.matches()) {
                        W2_2.c(null, matcher, input, styles)
                    } else {
                        val secondLine = input.H(charset)
                        if (secondLine != null) {
                            val secondMatcher = cuePattern.matcher(secondLine)
                            if (secondMatcher.matches()) {
                                W2_2.c(firstLine.trim { it <= ' ' }, secondMatcher, input, styles)
                            } else null
                        } else null
                    }
                }
                if (cue != null) {
                    cues.add(cue)
                }
            }
        }
    }

    /**
     * Needs the Pipeline that the Context constructor builds for states other than 21 and 29. The
     * requestInfo task is continued on ExecutorHolder.immediate by a Notifier that is given this
     * instance and 23.
     */
    public override fun getClient(): Camera {
        val task = (this.primary as Pipeline).requestInfo()
        val continuation = Notifier(this, 23)
        return task.continueOn(ExecutorHolder.immediate, continuation)
    }

    public override fun onResponse(response: JSONObject?) {
        // The branch is picked by the state given at construction. secondary is always read as the
        // AccountApi, and primary as the callback or value that branch reports to. A null response
        // does nothing in every branch except 9.
        when (state) {
            // Coin purchase. Every path ends with exactly one onPurchaseResult call: false, "", 0
            // and 0 on a server error, a null response or an exception, and the parsed ItemType,
            // ItemID and CoinsRemaining on success.
            9 -> {
                val api = secondary as AccountApi
                try {
                    if (response != null) {
                        if (response.has("Error") && !response.isNull("Error")) {
                            val error = response.getString("Error")
                            api.activity.messageQueue.showError(error, null, true)
                            val callback = primary as CoinPurchaseCallback
                            callback.onPurchaseResult(false, "", 0, 0L)
                        } else {
                            val itemType = response.getString("ItemType")
                            val itemId = response.getInt("ItemID")
                            val coins = response.getLong("CoinsRemaining")

                            val callback = primary as CoinPurchaseCallback
                            callback.onPurchaseResult(true, itemType, itemId, coins)
                        }
                    } else {
                        val activity = api.activity
                        activity.messageQueue.showError(activity.getString(R.string.error_occurred), null, true)
                        val callback = primary as CoinPurchaseCallback
                        callback.onPurchaseResult(false, "", 0, 0L)
                    }
                } catch (ex: Exception) {
                    val callback = primary as CoinPurchaseCallback
                    callback.onPurchaseResult(false, "", 0, 0L)
                    api.activity.messageQueue.showMessage("Failed to make coin purchase: " + ex.message)
                }
            }
            // Alerts. Whatever is in the Error field is ignored. The missing-field errors come
            // from getBoolean and getString on HasFriendRequests, HasClanInvites, ClanName and
            // Coins, and they end in the parse-failure message.
            15 -> {
                val api = secondary as AccountApi
                if (response != null) {
                    try {
                        if (response.has("Error") && !response.isNull("Error")) {
                            response.getString("Error")
                        }
                        val hasFriendRequests = response.getBoolean("HasFriendRequests")
                        val hasClanInvites = response.getBoolean("HasClanInvites")
                        val clanName = response.getString("ClanName")
                        val coins = response.getLong("Coins")
                        var showRateRequest = false
                        if (response.has("ShowRateRequest") && !response.isNull("ShowRateRequest")) {
                            showRateRequest = response.getBoolean("ShowRateRequest")
                        }
                        var role = ClanRole.INVALID
                        try {
                            // optString returns "" for a missing ClanRole, so valueOf throws and
                            // the role stays INVALID; the same happens for any unknown role name.
                            role = ClanRole.valueOf(response.optString("ClanRole"))
                        } catch (ex: IllegalArgumentException) {
                        }

                        val profile = api.activity.settings
                        val oldRole = profile.clanRole
                        profile.clanRole = role
                        // With an INVALID role the stored clan name is cleared even if ClanName
                        // was present.
                        if (role == ClanRole.INVALID) {
                            profile.clanName = null
                        } else {
                            profile.clanName = clanName
                        }
                        var motd: String? = null
                        if (response.has("MOTD") && !response.isNull("MOTD")) {
                            motd = response.getString("MOTD")
                        }
                        var serverMessage: String? = null
                        if (response.has("ServerMessage") && !response.isNull("ServerMessage")) {
                            serverMessage = response.getString("ServerMessage")
                        }
                        val serverMail = response.has("ServerMail") && response.getBoolean("ServerMail")
                        api.activity.mailStatus.hasServerMail = serverMail
                        // The Coins value is stored in activity.lastUpdateMillis.
                        api.activity.lastUpdateMillis.set(coins)

                        // Only a change from a valid role to INVALID, meaning the player is no
                        // longer in a clan, triggers refreshClan.
                        if (oldRole != ClanRole.INVALID && role == ClanRole.INVALID) {
                            api.activity.messageQueue.refreshClan()
                        }

                        val callback = primary as AlertsCallback
                        callback.onAlerts(hasFriendRequests, hasClanInvites, motd, serverMessage, showRateRequest)
                    } catch (exception: Exception) {
                        val messenger = api.activity.messageQueue
                        StringFormat.showError(exception, StringBuilder("Failed to parse alerts result."), messenger)
                    }
                }
            }
            // Coin purchase history. On a server error the message is shown and ResultCallback is
            // never called. Each item becomes a RoomInfo with ItemType as name, ItemID as count,
            // Price as capacity and PurchasedUtc parsed into createdAt.
            10 -> {
                val api = secondary as AccountApi
                if (response != null) {
                    try {
                        if (response.has("Error") && !response.isNull("Error")) {
                            val error = response.getString("Error")
                            api.activity.messageQueue.showError(error, null, true)
                        } else {
                            val items: JSONArray = response.getJSONArray("Items")
                            val purchases = ArrayList<RoomInfo>()
                            for (i in 0 until items.length()) {
                                val item = items.getJSONObject(i)
                                val purchase = RoomInfo()
                                purchase.name = item.getString("ItemType")
                                purchase.count = item.getInt("ItemID")
                                purchase.capacity = item.getInt("Price")
                                purchase.createdAt = UtcDateParser.parse(item.getString("PurchasedUtc"))
                                purchases.add(purchase)
                            }
                            val callback = primary as ResultCallback
                            callback.onPurchases(purchases)
                        }
                    } catch (ex: Exception) {
                        api.activity.messageQueue.showMessage("Failed to request coin purchases: " + ex.message)
                    }
                }
            }
            // Team purchase. primary is a ClanLog whose owner is an ActionClickListener whose
            // target is the ArenaTeamPurchaseFragment. On success a confirmation dialog is shown
            // and the screen is left through onBackPressed.
            8 -> {
                val api = secondary as AccountApi
                if (response != null) {
                    try {
                        val callback = primary as ClanLog
                        if (response.has("Error") && !response.isNull("Error")) {
                            api.activity.messageQueue.showError(response.getString("Error"), null, true)
                        } else {
                            val holder = callback.owner as ActionClickListener
                            val screen = holder.target as ArenaTeamPurchaseFragment
                            val activity: MainActivity = screen.activity
                            val title = screen.i0(R.string.purchase_success)
                            val sameScreen = holder.target as ArenaTeamPurchaseFragment
                            Dialogs.show(
                                activity,
                                title,
                                sameScreen.i0(R.string.store_purchase_done),
                                sameScreen.i0(R.string.ok),
                                null
                            )
                            sameScreen.activity.onBackPressed()
                        }
                    } catch (ex: Exception) {
                        // Any failure, including a failed cast in that owner chain, ends as the
                        // same "Unknown Error." message.
                        api.activity.messageQueue.showMessage("Unknown Error.")
                    }
                }
            }
            // Friend requests. There is no Error check, so an error reply without FriendRequests
            // throws and shows the failure message. Each entry maps Id, Name, ClanName, XP and
            // Relationship onto a GameListing.
            11 -> {
                if (response != null) {
                    try {
                        val requestsJson = response.getJSONArray("FriendRequests")
                        val requests = ArrayList<GameListing>()
                        for (i in 0 until requestsJson.length()) {
                            val item = requestsJson.getJSONObject(i)
                            val player = GameListing()
                            player.players = item.getInt("Id")
                            player.name2 = item.getString("Name")
                            player.description = item.getString("ClanName")
                            player.lastSeen = item.getLong("XP")
                            player.version = Parsing.relationship(item.getString("Relationship"))
                            requests.add(player)
                        }
                        val friends = (secondary as AccountApi).activity.eventDispatcher
                        // The shared entries are updated while holding the eventDispatcher's own
                        // lock, and the callback is only called after every entry has been
                        // written.
                        synchronized(friends) {
                            for (request in requests) {
                                val entry = friends.getOrCreateEntry(request.players)
                                entry.tag = request.name2
                                entry.level = request.version
                            }
                        }
                        val callback = primary as FriendListCallback
                        callback.onFriendsLoaded(requests)
                    } catch (ex: Exception) {
                        (secondary as AccountApi).activity.messageQueue.showMessage("Failed to get friend requests.")
                    }
                }
            }
            // Clan invites. Only each invite's Name is kept, stored in the Receipt's payload.
            12 -> {
                if (response != null) {
                    try {
                        val invitesJson = response.getJSONArray("ClanInvites")
                        val invites = ArrayList<Receipt>()
                        for (i in 0 until invitesJson.length()) {
                            val item = invitesJson.getJSONObject(i)
                            val invite = Receipt()
                            invite.payload = ""
                            invite.payload = item.getString("Name")
                            invites.add(invite)
                        }
                        val callback = primary as ClanInvitesCallback
                        callback.onInvites(invites)
                    } catch (ex: Exception) {
                        (secondary as AccountApi).activity.messageQueue.showMessage("Failed to get clan invites.")
                    }
                }
            }
            // Clan members. This exact error text also clears the local clan role and name and
            // refreshes the clan view, in addition to showing the error.
            13 -> {
                val api = secondary as AccountApi
                if (response != null) {
                    try {
                        if (response.has("Error") && !response.isNull("Error")) {
                            val error = response.getString("Error")
                            api.activity.messageQueue.showError(error, null, true)
                            if (error == "You are not in the clan.") {
                                val activity: MainActivity = api.activity
                                val profile = activity.settings
                                profile.clanRole = ClanRole.INVALID
                                profile.clanName = null
                                activity.messageQueue.refreshClan()
                            }
                        } else {
                            val name = response.getString("ClanName")
                            val membersJson = response.getJSONArray("ClanMembers")
                            val members = ArrayList<GameListing>()
                            for (i in 0 until membersJson.length()) {
                                val item = membersJson.getJSONObject(i)
                                val member = GameListing()
                                member.players = item.getInt("Id")
                                member.name2 = item.getString("Name")
                                member.startedAt = UtcDateParser.parse(item.getString("LastPlayedUtc"))
                                member.lastSeen = item.getLong("XP")
                                member.description = name
                                member.status = ClanRole.INVALID
                                try {
                                    // An unknown Role string leaves the member's status INVALID
                                    // instead of failing the whole list.
                                    member.status = ClanRole.valueOf(item.getString("Role"))
                                } catch (ia: IllegalArgumentException) {
                                }
                                // A missing CanJoinClanWar or CanStartClanWar counts as true; only
                                // an explicit false turns the flag off.
                                member.ranked = !item.has("CanJoinClanWar") || item.getBoolean("CanJoinClanWar")
                                member.hidden = !item.has("CanStartClanWar") || item.getBoolean("CanStartClanWar")
                                members.add(member)
                            }
                            val callback = primary as ClanMembersCallback
                            callback.onMembersLoaded(members)
                        }
                    } catch (ex: Exception) {
                        api.activity.messageQueue.showMessage("Failed to get clan members.")
                    }
                }
            }
            // Arena status. The coin total is stored first. The price is then handed to an
            // ActivityTask on the UI thread, but only while arena.activity is non-null.
            14 -> {
                val api = secondary as AccountApi
                if (response != null) {
                    try {
                        if (response.has("Error") && !response.isNull("Error")) {
                            api.activity.messageQueue.showError(response.getString("Error"), null, true)
                        } else {
                            val price = response.getInt("Price")
                            val coins = response.getLong("Coins")
                            api.activity.lastUpdateMillis.set(coins)

                            val arena: StatsFragment = primary as ArenaFragment
                            val host: Activity? = arena.activity
                            if (host != null) {
                                host.runOnUiThread(ActivityTask(price, 7, arena))
                            }
                        }
                    } catch (ex: Exception) {
                        val messenger = api.activity.messageQueue
                        StringFormat.showError(ex, StringBuilder("Failed to get arena status."), messenger)
                    }
                }
            }
            else -> {
                // Every other state is the report confirmation. primary is read as a nullable
                // String, so a primary of "Sent" gives "<report_status>: Sent" and a null one
                // gives "<report_status>: null".
                val api = secondary as AccountApi
                if (response != null) {
                    try {
                        if (response.has("Error") && !response.isNull("Error")) {
                            api.activity.messageQueue.showError(response.getString("Error"), null, true)
                        } else {
                            val status = api.activity.getString(R.string.report_status) + ": " + (primary as String?)
                            api.activity.messageQueue.showNotice(status)
                        }
                    } catch (ex: Exception) {
                        api.activity.messageQueue.showMessage("Unknown Error.")
                    }
                }
            }
        }
    }

    /**
     * Ends the Animator held in primary. Then, only when verbose logging (level 2) is enabled for
     * FragmentManager, logs the operation held in secondary.
     */
    public override fun cancelAnimator() {
        (primary as Animator).end()
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v(
                "FragmentManager",
                "Animator from operation " + (secondary as androidx.fragment.app.X_2) + " has been canceled."
            )
        }
    }

    /**
     * Logs the URL from primary together with the error text, then completes the ResultFuture in
     * secondary with null instead of an error.
     */
    public override fun j(error: Y3_2) {
        val description = error.toString()
        AdLog.error("Failed to load URL: " + (primary as String) + "\n" + description)
        (secondary as ResultFuture).complete(null)
    }

    /**
     * The task argument is ignored; the listener stored in primary is removed from the
     * ListenerRegistry held in secondary.
     */
    public override fun removeListener(task: Camera) {
        (secondary as ListenerRegistry).listeners.remove(primary as OnCompleteListener)
    }

    /**
     * A failed task, a null result, or a result Bundle without "google.messenger" is returned
     * unchanged. Otherwise the Bundle in secondary is sent again through the RpcClient, and that
     * chained task is returned in place of the original.
     */
    public override fun processMessage(task: Camera): Any? {
        val rpc = primary as RpcClient
        var result = task
        if (task.isSuccessful()) {
            val bundle: BaseBundle? = task.getResult() as Bundle?
            if (bundle != null && bundle.containsKey("google.messenger")) {
                result = rpc.send(secondary as Bundle).continueOnSuccess(DirectExecutor.INSTANCE, SuccessHandler.INSTANCE)
            }
        }
        return result
    }

    /**
     * When the K_2 in secondary has a parent v, the same method first runs on the Dispatcher at
     * parent.g0().l with recursive = true. Ancestors are therefore handled from the topmost one
     * downward before this instance's list. An empty list returns normally.
     */
    public fun dispatchActivityCreated(recursive: Boolean) {
        val parent = (secondary as K_2).v
        if (parent != null) {
            (parent.g0().l as Dispatcher).dispatchActivityCreated(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            // any registered callback ends in a NullPointerException
            D2_2.p(iterator.next())
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first walk as dispatchActivityCreated, starting from the K_2 in secondary; the
     * value read from manager.t.q is not passed anywhere.
     */
    public fun dispatchAttached(recursive: Boolean) {
        val manager = secondary as K_2
        val context = manager.t.q
        val parent = manager.v
        if (parent != null) {
            (parent.g0().l as Dispatcher).dispatchAttached(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            D2_2.p(iterator.next())
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first walk as dispatchActivityCreated, reaching ancestors through parent.g0().l
     * before checking this instance's callback list.
     */
    public fun dispatchCreated(recursive: Boolean) {
        val parent = (secondary as K_2).v
        if (parent != null) {
            (parent.g0().l as Dispatcher).dispatchCreated(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            D2_2.p(iterator.next())
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first walk as dispatchActivityCreated; returns normally only when this
     * instance's list and every ancestor's list are empty.
     */
    public fun dispatchSaveState(recursive: Boolean) {
        val parent = (secondary as K_2).v
        if (parent != null) {
            (parent.g0().l as Dispatcher).dispatchSaveState(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            D2_2.p(iterator.next())
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first walk as dispatchAttached, including the unused read of manager.t.q.
     */
    public fun dispatchStarted(recursive: Boolean) {
        val manager = secondary as K_2
        val context = manager.t.q
        val parent = manager.v
        if (parent != null) {
            (parent.g0().l as Dispatcher).dispatchStarted(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            D2_2.p(iterator.next())
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first walk as dispatchActivityCreated, applied to the resumed event.
     */
    public fun dispatchResumed(recursive: Boolean) {
        val parent = (secondary as K_2).v
        if (parent != null) {
            (parent.g0().l as Dispatcher).dispatchResumed(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            D2_2.p(iterator.next())
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first walk as dispatchActivityCreated, applied to the paused event.
     */
    public fun dispatchPaused(recursive: Boolean) {
        val parent = (secondary as K_2).v
        if (parent != null) {
            (parent.g0().l as Dispatcher).dispatchPaused(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            D2_2.p(iterator.next())
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first walk as dispatchActivityCreated, applied to the stopped event.
     */
    public fun dispatchStopped(recursive: Boolean) {
        val parent = (secondary as K_2).v
        if (parent != null) {
            (parent.g0().l as Dispatcher).dispatchStopped(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            D2_2.p(iterator.next())
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first walk as dispatchActivityCreated, applied to the destroyed event.
     */
    public fun dispatchDestroyed(recursive: Boolean) {
        val parent = (secondary as K_2).v
        if (parent != null) {
            (parent.g0().l as Dispatcher).dispatchDestroyed(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            D2_2.p(iterator.next())
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first walk as dispatchActivityCreated, applied to the detached event.
     */
    public fun dispatchDetached(recursive: Boolean) {
        val parent = (secondary as K_2).v
        if (parent != null) {
            (parent.g0().l as Dispatcher).dispatchDetached(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            D2_2.p(iterator.next())
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * For state 4 this gives "LoaderManager{<hex id of this> in <owner class simple name>{<hex id
     * of that class>}}", for example "LoaderManager{1a2b3c in MainActivity{4d5e6f}}". Every other
     * state uses Object.toString.
     */
    public override fun toString(): String {
        when (state) {
            4 -> {
                val sb = StringBuilder(128).append("LoaderManager{")
                    .append(Integer.toHexString(System.identityHashCode(this))).append(" in ")
                val cls = (primary as r_2).javaClass
                return sb.append(cls.getSimpleName()).append("{")
                    .append(Integer.toHexString(System.identityHashCode(cls))).append("}}").toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Same parent-first walk as dispatchActivityCreated, applied to view creation.
     */
    public fun dispatchViewCreated(recursive: Boolean) {
        val parent = (secondary as K_2).v
        if (parent != null) {
            (parent.g0().l as Dispatcher).dispatchViewCreated(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            D2_2.p(iterator.next())
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first walk as dispatchActivityCreated, applied to view destruction.
     */
    public fun dispatchViewDestroyed(recursive: Boolean) {
        val parent = (secondary as K_2).v
        if (parent != null) {
            (parent.g0().l as Dispatcher).dispatchViewDestroyed(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            D2_2.p(iterator.next())
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first walk as dispatchActivityCreated, applied to the low-memory event.
     */
    public fun dispatchLowMemory(recursive: Boolean) {
        val parent = (secondary as K_2).v
        if (parent != null) {
            (parent.g0().l as Dispatcher).dispatchLowMemory(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            D2_2.p(iterator.next())
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first walk as dispatchActivityCreated, applied to configuration changes.
     */
    public fun dispatchConfigChanged(recursive: Boolean) {
        val parent = (secondary as K_2).v
        if (parent != null) {
            (parent.g0().l as Dispatcher).dispatchConfigChanged(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            D2_2.p(iterator.next())
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Writes one block per loader entry in the state-4 LoaderRegistry, and prints nothing at all
     * when the registry is empty. Loader flags and tasks are printed only when set. With prefix "
     * ", entry detail lines start with six spaces.
     */
    public fun dumpLoaders(prefix: String, writer: PrintWriter) {
        val registry = secondary as LoaderRegistry
        if (registry.loaders.count <= 0) return
        writer.print(prefix)
        writer.println("Loaders:")
        val innerPrefix = prefix + "    "
        var i = 0
        while (true) {
            // The count is re-read on each pass instead of cached. Keys and values are read at the
            // same index i, so they stay paired.
            val loaders = registry.loaders
            if (i >= loaders.count) break
            val entry = loaders.values[i] as LoaderEntry
            writer.print(prefix)
            writer.print("  #")
            writer.print(registry.loaders.keys[i])
            writer.print(": ")
            writer.println(entry.toString())
            writer.print(innerPrefix)
            writer.print("mId=")
            writer.print(entry.id)
            writer.print(" mArgs=")
            writer.println(entry.args)
            writer.print(innerPrefix)
            writer.print("mLoader=")
            writer.println(entry.loader)
            val loader: DataLoader = entry.loader
            val loaderPrefix = D2_2.h(innerPrefix, "  ")
            writer.print(loaderPrefix)
            writer.print("mId=")
            writer.print(loader.id)
            writer.print(" mListener=")
            writer.println(loader.listener)
            if (loader.started || loader.contentChanged) {
                writer.print(loaderPrefix)
                writer.print("mStarted=")
                writer.print(loader.started)
                writer.print(" mContentChanged=")
                writer.print(loader.contentChanged)
                writer.print(" mProcessingChange=")
                writer.println(false)
            }
            if (loader.abandoned || loader.reset) {
                writer.print(loaderPrefix)
                writer.print("mAbandoned=")
                writer.print(loader.abandoned)
                writer.print(" mReset=")
                writer.println(loader.reset)
            }
            if (loader.task != null) {
                writer.print(loaderPrefix)
                writer.print("mTask=")
                writer.print(loader.task)
                writer.print(" waiting=")
                writer.println(false)
            }
            if (loader.cancellingTask != null) {
                writer.print(loaderPrefix)
                writer.print("mCancellingTask=")
                writer.print(loader.cancellingTask)
                writer.print(" waiting=")
                writer.println(false)
            }
            if (entry.callbacks != null) {
                writer.print(innerPrefix)
                writer.print("mCallbacks=")
                writer.println(entry.callbacks)
                val callbacks: Relay = entry.callbacks
                val callbacksPrefix = innerPrefix + "  "
                writer.print(callbacksPrefix)
                writer.print("mDeliveredData=")
                writer.println(callbacks.flag)
            }
            writer.print(innerPrefix)
            writer.print("mData=")
            var data: Any? = entry.e
            // A data value identical to y_2.k is printed as null.
            if (data === y_2.k) {
                data = null
            }
            val dataText = StringBuilder(64)
            // Non-null data is shown only as its class's simple name and the class's identity
            // hash, for example "String{1f2e3d}", never through the data's own toString.
            if (data == null) {
                dataText.append("null")
            } else {
                val cls = data.javaClass
                dataText.append(cls.getSimpleName())
                dataText.append("{")
                dataText.append(Integer.toHexString(System.identityHashCode(cls)))
                dataText.append("}")
            }
            writer.println(dataText.toString())
            writer.print(innerPrefix)
            writer.print("mStarted=")
            // The entry counts as started while its c counter is above zero.
            writer.println(entry.c > 0)
            i++
        }
    }

    /**
     * Lazily builds and caches in primary the File "PersistedInstallation.<persistenceKey>.json"
     * in the app's files directory; a key of "k1" gives "PersistedInstallation.k1.json". The
     * second null check inside the lock keeps two first callers from both building it.
     */
    public fun getInstallationFile(): File {
        if (this.primary as File? == null) {
            synchronized(this) {
                if (this.primary as File? == null) {
                    val app = secondary as g_2
                    app.a()
                    val filesDir = app.a.getFilesDir()
                    val fileName = "PersistedInstallation." + (secondary as g_2).persistenceKey() + ".json"
                    this.primary = File(filesDir, fileName)
                }
            }
        }
        return this.primary as File
    }
}
