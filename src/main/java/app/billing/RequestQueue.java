/*
 * Holds requests in two priority queues and runs the threads that drain them. add2 registers each
 * request, numbers it and puts it on the queue in cacheQueue; start launches one N3_2 thread given
 * both queues, the cache and delivery, plus four S3_2 threads sharing the network queue. Requests
 * added before start wait in the queue.
 */
package app.billing;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.D2_2;
import com.google.android.gms.internal.ads.N3_2;
import com.google.android.gms.internal.ads.R3_2;
import com.google.android.gms.internal.ads.S3_2;
import com.google.android.gms.internal.ads.W3_2;
import com.google.android.gms.internal.ads.Xp;
import com.google.android.gms.internal.ads.g4_2;
import com.google.android.gms.internal.ads.m5;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestQueue {
    public HashSet currentRequests;
    public Object cacheQueue;
    public Object networkQueue;
    public Object cache;
    public Object sequenceCounter;
    public Object network;
    public Object networkDispatcher;
    public Object dispatchers;
    public Object delivery;
    public Object finishedListeners;
    public Object waitingRequests;

    public RequestQueue(g4_2 cache, m5 network) {
        // delivery wraps a Handler on the main looper; the four-slot dispatchers array stays empty
        // until start fills it.
        Xp delivery = new Xp(new Handler(Looper.getMainLooper()));
        sequenceCounter = new AtomicInteger();
        currentRequests = new HashSet<>();
        cacheQueue = new PriorityBlockingQueue<>();
        networkQueue = new PriorityBlockingQueue<>();
        finishedListeners = new ArrayList<>();
        waitingRequests = new ArrayList<>();
        this.cache = cache;
        this.network = network;
        dispatchers = new S3_2[4];
        this.delivery = delivery;
    }

    /**
     * Leaves every field null, so add2 and start need the fields the other constructor sets.
     */
    public RequestQueue() {
    }

    public void add2(W3_2 request) {
        // The back-reference is set first; currentRequests is changed only under its own lock.
        request.w = this;
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        // incrementAndGet gives 1 to the first request, 2 to the next, and never repeats a number
        // across threads.
        request.v = ((AtomicInteger) sequenceCounter).incrementAndGet();
        request.d("add-to-queue");
        notifyWaiters();
        ((PriorityBlockingQueue) cacheQueue).add(request);
    }

    public void notifyWaiters() {
        // Runs under the waitingRequests lock; with the list empty, as after construction, the
        // call does nothing.
        synchronized ((ArrayList) waitingRequests) {
            Iterator it = ((ArrayList) waitingRequests).iterator();
            // Fails as soon as any entry is registered
            if (it.hasNext()) {
                D2_2.p(it.next());
                throw null;
            }
        }
    }

    /**
     * Threads from an earlier start are flagged through s and interrupted before new ones are
     * made, so repeated calls replace threads rather than add to them.
     */
    public void start() {
        N3_2 n3 = (N3_2) networkDispatcher;
        if (n3 != null) {
            n3.s = true;
            n3.interrupt();
        }
        S3_2[] threads = (S3_2[]) dispatchers;
        for (int i = 0; i < 4; i++) {
            S3_2 s = threads[i];
            if (s != null) {
                s.s = true;
                s.interrupt();
            }
        }
        PriorityBlockingQueue cacheQueue = (PriorityBlockingQueue) this.cacheQueue;
        PriorityBlockingQueue networkQueue = (PriorityBlockingQueue) this.networkQueue;
        g4_2 cache = (g4_2) this.cache;
        Xp delivery = (Xp) this.delivery;
        Thread thread = new N3_2(cacheQueue, networkQueue, cache, delivery);
        networkDispatcher = thread;
        thread.start();
        // The bound 4 must match the array length set in the constructor.
        for (int i = 0; i < 4; i++) {
            PriorityBlockingQueue queue = (PriorityBlockingQueue) this.networkQueue;
            R3_2 net = (R3_2) network;
            g4_2 cacheStore = (g4_2) this.cache;
            Xp responseDelivery = (Xp) this.delivery;
            S3_2 dispatcher = new S3_2(queue, net, cacheStore, responseDelivery);
            ((S3_2[]) dispatchers)[i] = dispatcher;
            dispatcher.start();
        }
    }
}
