// Stand-in for Firebase Messaging's token store (Store): its shared preferences. Only
// app.ui2.StoreTask's token role writes to it, which nothing reaches here (no Firebase app).
package messagingstate;

import android.content.Context;
import android.content.SharedPreferences;

public final class MessagingState {
    public final SharedPreferences store;

    public MessagingState(Context context) {
        this.store = context.getSharedPreferences("com.google.android.gms.appid", 0);
    }
}
