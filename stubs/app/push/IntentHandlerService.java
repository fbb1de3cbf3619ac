// Stand-in for Firebase Messaging's EnhancedIntentService: the service that handles each intent
// it is started with. No messaging service runs here.
package app.push;

import android.content.Intent;

public abstract class IntentHandlerService {
    /** handleIntent: works on one intent. */
    public abstract void handleIntent(Intent intent);
}
