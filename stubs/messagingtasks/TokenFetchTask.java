// Stand-in for Firebase Messaging's token request task: with no Firebase service here, the
// request fails with SERVICE_NOT_AVAILABLE.
package messagingtasks;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import tasks.TaskSource;

public final class TokenFetchTask implements Runnable {
    public final FirebaseMessaging messaging;
    public final int kind;
    public final TaskSource source;

    public TokenFetchTask(FirebaseMessaging messaging, int kind, TaskSource source) {
        this.messaging = messaging;
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        source.setException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
