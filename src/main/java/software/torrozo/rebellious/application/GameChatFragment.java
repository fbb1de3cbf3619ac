/*
 * Chat screen fragment that inflates the fragment_game_chat layout and passes the resulting view
 * to the inherited bindViews before returning it.
 */
package software.torrozo.rebellious.application;

import software.torrozo.rebellious.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui2.AbstractChatFragment;

public class GameChatFragment extends AbstractChatFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing false leaves the view unattached, because the fragment manager adds the returned
        // view to the container itself.
        View base_view = inflater.inflate(R.layout.fragment_game_chat, container, false);
        bindViews(base_view);
        return base_view;
    }
}
