/*
 * Lobby screen that lists the names of players in a group lobby and lets the player listed first
 * start the game. It registers as a lobby listener only while started. Updates arrive through
 * onCollide and are handed to the UI thread as a LobbyListUpdate, which fills the adapter and
 * enables the join button. The join button sends a lobby-start packet over the game client's
 * transport.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.Packet;
import app.net.protocol.PacketType;
import app.net.protocol.Transport;
import gamemode.GameMode;
import game.model.CollisionHandler;
import game.model.GameClient;

public class LobbyFragment2 extends AbstractChatFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CollisionHandler {
   public TextView titleView;
   public ListView listView;
   public Button joinButton;
   public Button backButton;
   public ArrayAdapter adapter;
   public final String title;
   /**
    * LobbyListUpdate replaces this wholesale with a copy of each update's member list.
    */
   public List memberList = new ArrayList();

   public LobbyFragment2() {
      this.title = "Lobby";
   }

   public LobbyFragment2(String title) {
      this.title = title;
   }

   @Override
   public final void onStart() {
      super.onStart();
      // Paired with the removal in onStop, so updates only arrive while the fragment is started.
      this.activity.gameClient.lobbyListeners.add(this);
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.joinButton.setOnClickListener(this);
      // Stays disabled until a lobby update lists this player's alias first.
      this.joinButton.setEnabled(false);
      int visibility;
      if (this.activity.currentGameType == GameMode.CHAT) {
         // 8 is View.GONE and 0 is View.VISIBLE, so in chat mode the join button is hidden and
         // takes no space.
         visibility = 8;
      } else {
         visibility = 0;
      }

      this.joinButton.setVisibility(visibility);
      this.backButton.setOnClickListener(this);
      this.titleView.setText(this.title);
      this.adapter = new ArrayAdapter(this.activity, R.layout.row_lobby_entry);
      this.listView.setAdapter(this.adapter);
      this.listView.setOnItemClickListener(new GridItemClickListener(this, 1));
   }

   @Override
   public final void onCollide(ArrayList names, ArrayList members, float timeLeft) {
      Activity activity = this.activity;
      if (activity == null) {
         return;
      } else {
         // LobbyListUpdate takes members before names, the reverse of this method's parameters.
         // The lists are applied on the UI thread because applying them touches views.
         activity.runOnUiThread(new LobbyListUpdate(this, members, names, timeLeft));
      }
   }

   @Override
   public final void onRemove(ArrayList list) {
   }

   @Override
   public final void onClick(View view) {
      super.onClick(view);
      if (view == this.backButton) {
         this.activity.onBackPressed();
      } else {
         if (view == this.joinButton) {
            GameClient gameClient = this.activity.gameClient;
            // Locking the client keeps the header write and send from interleaving with other code
            // that locks on the same client.
            synchronized (gameClient) {
               ExtendedDataOutputStream stream = new ExtendedDataOutputStream();
               Transport transport = gameClient.connection;
               // The transport's local port is written into the packet header as the connection
               // id.
               int connectionId = transport.getLocalPort();
               byte[] data = null;
               try {
                  Packet.writeHeaderWithInt(stream, PacketType.GROUP_LOBBY_START, connectionId);
                  data = stream.bytes.toByteArray();
               } catch (Exception e) {
                  // data stays null when the packet can't be written
               }
               transport.send(data);
            }
         }

      }
   }

   @Override
   public final void onStop() {
      super.onStop();
      this.activity.gameClient.lobbyListeners.remove(this);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_lobby, container, false);
      bindViews(view);
      // onCreateView runs before onViewCreated, so these fields are set before the listeners there
      // are attached.
      this.titleView = (TextView)view.findViewById(R.id.lobby_title);
      this.listView = (ListView)view.findViewById(R.id.lobby_list);
      this.joinButton = (Button)view.findViewById(R.id.join_button);
      this.backButton = (Button)view.findViewById(R.id.lobby_back_button);
      return view;
   }
}
