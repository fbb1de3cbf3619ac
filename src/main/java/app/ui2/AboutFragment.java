/*
 * Shows the about screen: u0 inflates the layout and keeps references to the version text, email
 * text and email button, and E0, which depends on those references, fills in a fixed version
 * string, picks a support address from the device locale and wires the button. EmailOnclick shows
 * an informational dialog with a fixed message, and does so only for Korean-language locales.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import dialog.Dialogs;
import app.listeners.IndexedClickListener;

public class AboutFragment extends BaseGameFragment {

   public TextView versionText;
   public TextView emailText;
   public Button emailButton;

   @Override
   public final View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.fragment_about, container, false);
      this.versionText = (TextView)rootView.findViewById(R.id.version_text);
      this.emailText = (TextView)rootView.findViewById(R.id.email_text);
      this.emailButton = (Button)rootView.findViewById(R.id.email_button);
      return rootView;
   }

   @Override
   public final void E0(View view, Bundle savedInstanceState) {
      versionText.setText("2.0.0.1");
      String lang = Locale.getDefault().getLanguage();
      String country = Locale.getDefault().getCountry();
      // Both checks use contains and run one after the other; when neither matches, the address
      // from the layout stays. For example, language "pt" with country "PT" leaves it unchanged,
      // while "pt" with "BR" switches it.
      if (lang.contains("ko")) {
         emailText.setText("support-ko@studio.example");
      }
      if (lang.contains("pt") && country.contains("BR")) {
         emailText.setText("support-br@studio.example");
      }
      emailButton.setOnClickListener(
         new IndexedClickListener(this, 4));

   }

   public void EmailOnclick(View view) {
      // Any language not containing "ko" makes the click do nothing; the title and button text
      // come from resources, while the message is inline.
      String lang = Locale.getDefault().getLanguage();
      if (lang.contains("ko")) {
         String title = i0(R.string.info_title);
         String message = "\ubc1c\uc2e0\uc804\uc6a9 \uba54\uc77c\ub85c \ubb38\uc758\ub97c \ud558\uc2e4 \uacbd\uc6b0 \ub2f5\uc7a5\uc774 \ubd88\uac00\ub2a5\ud558\uc624\ub2c8 \uc774 \uc810 \ucc38\uace0\ud558\uc5ec\uc8fc\uc2dc\uae38 \ubc14\ub78d\ub2c8\ub2e4. \uc0c1\ub2f4 \ub0b4\uc6a9 \uc911 \uc695\uc124 \ub4f1 \uc0c1\ub300\ubc29\uc744 \ubaa8\uc695\ud558\ub294 \ub0b4\uc6a9\uc774 \ud3ec\ud568\ub418\uc5b4 \uc788\uc744 \uacbd\uc6b0 \uc815\ubcf4\ud1b5\uc2e0\ub9dd\ubc95\uc758 \uc704\ubc18 \uc18c\uc9c0\uac00 \ubd84\uba85\ud788 \uc788\uc73c\uba70, \ubbfc\uc0ac\uc0c1\uc758 \ucc98\ubc8c\uc744 \ubc1b\uc744 \uc218\ub3c4 \uc788\uc2b5\ub2c8\ub2e4.";
         String button = i0(R.string.ok);
         Dialogs.show(activity, title, message, button, null);
      }
   }
}
