/*
 * Rebuilds the player spinner each time a touch goes down on the view, so the list matches the
 * players spawned at that moment. spinnerItems and spinnerAdapter are rebuilt in step. Index 0
 * pairs -1 with the leader label, and each later index pairs a spawned player's teamIndex with its
 * label, or with teamIndex + 1 when names are off.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import game.model.GameSession;
import game.model.Player;
import software.torrozo.rebellious.application.MainActivity;

public final class TouchSelectionListener implements View.OnTouchListener {
    public final MainActivity activity;

    public TouchSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
		MainActivity self = activity;
        FalseCallback callback = MainActivity.emptyCallbacks;

        if (motionEvent.getAction() == 0) {
            self.spinnerItems.clear();
            self.spinnerItems.add(-1);
            ArrayList names = new ArrayList<>();
            GameSession session = self.gameClient.getCurrentGame();
            // The bodies are scanned while holding the session's stateLock.
            synchronized (session.stateLock) {
                Iterator iterator = Arrays.asList(session.bodies).iterator();

                while (iterator.hasNext()) {
                    Player player = (Player) iterator.next();
                    if (player.hasSpawned) {
                        names.add(self.settings.namesEnabled ? player.label : String.valueOf(player.teamIndex + 1));
                        self.spinnerItems.add(player.teamIndex);
                    }
                }
            }

            self.spinnerAdapter.clear();
            self.spinnerAdapter.add(self.getString(R.string.role_leader));
            self.spinnerAdapter.addAll(names);
            self.spinnerAdapter.notifyDataSetChanged();
        }

        // Returns false, so the event is not consumed and the view still handles it.
        return false;
    }
}
