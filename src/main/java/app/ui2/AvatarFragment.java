/*
 * Edits and saves the avatar image shown in a CustomAvatarView. u0 binds the views, and E0 wires
 * the buttons and shows the current GameView.backgroundBitmap. Save writes the shown bitmap and
 * leaves, and cancel just leaves. The gallery button checks the image permission and starts a pick
 * whose result q0 decodes. Random and reset disable the three source buttons, show a placeholder
 * and start background work; A0 re-enables those buttons.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.logging.Level;

import app.billing.ImageDownloadTask;
import app.common.IndexedAsyncTask;
import dialog.Dialogs;
import push.FirebaseTokenCallback;
import logging.AppLog;
import app.permissions.Permissions;
import app.results.BooleanCallback;
import software.torrozo.rebellious.application.MainActivity;
import software.torrozo.rebellious.views.CustomAvatarView;
import software.torrozo.rebellious.views.GameView;

public class AvatarFragment extends BaseGameFragment implements View.OnClickListener {
    public CustomAvatarView avatarView;
    public Button saveButton;
    public Button cancelButton;
    public Button galleryButton;
    public Button randomButton;
    public Button resetButton;

    public static final int REQUEST_PICK_IMAGE = 0;

    public boolean randomRequested = false;
    public boolean resetRequested = false;

    /**
     * Created as a field initializer, so it exists before any view is made; the gallery branch
     * passes it the permission name when that permission is not yet granted.
     */
    public final androidx.fragment.app.m_2 permissionLauncher = (androidx.fragment.app.m_2) I0(
            new androidx.fragment.app.G_2(2), new BooleanCallback(this, 2));

    public AvatarFragment() {
        I0(new androidx.fragment.app.G_2(3), new FirebaseTokenCallback(13));
    }

    @Override
    public final View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_avatar,
                container, false
        );

        this.avatarView = (CustomAvatarView) rootView.findViewById(R.id.avatar_view);
        this.saveButton = (Button) rootView.findViewById(R.id.save_button);
        this.cancelButton = (Button) rootView.findViewById(R.id.cancel_button);
        this.galleryButton = (Button) rootView.findViewById(R.id.gallery_button);
        this.randomButton = (Button) rootView.findViewById(R.id.random_button);
        this.resetButton = (Button) rootView.findViewById(R.id.reset_avatar_button);

        return rootView;
    }

    @Override
    public final void E0(View view, Bundle savedInstanceState){
        this.saveButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.galleryButton.setOnClickListener(this);
        this.randomButton.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);

        // The stored bitmap is shown with isAvatar false, so an image saved earlier is displayed
        // as-is without being cropped or scaled again; a null bitmap falls back to the default
        // drawable.
        this.setAvatarBitmap(GameView.backgroundBitmap, false);
    }

    @Override
    public final void A0() {
        // Re-enables the three source buttons that the random and reset branches of onClick
        // disable.
        S = true;
        this.galleryButton.setEnabled(true);
        this.randomButton.setEnabled(true);
        this.resetButton.setEnabled(true);
    }

    public final void launchImagePicker() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        try {
            this.P0(REQUEST_PICK_IMAGE, pickPhoto);
            // The flag is set only if the call above did not throw; an ActivityNotFoundException
            // leads to the error dialog below instead.
            activity.permissionsFromArena = true;
        } catch (ActivityNotFoundException anf) {
            Dialogs.show(activity,
                    i0(R.string.error_title), i0(R.string.no_gallery_app), i0(R.string.ok),
                    null);
        }
    }

    public final void setAvatarBitmap(Bitmap bmp, boolean isAvatar) {

        if (bmp == null)
            this.avatarView.setImageBitmap(
                    BitmapFactory.decodeResource(this.h0(), R.drawable.avatar_default)
            );
        else {
            if (isAvatar) { // crop to a centred square and scale it to 256x256
                // For an 800x600 bitmap the side is 600, so the crop starts at x 100, y 0 and
                // takes 600x600, which is then scaled to 256x256; a square input keeps its full
                // area before scaling.
                int bs = Math.min(bmp.getWidth(), bmp.getHeight());

                bmp = Bitmap.createBitmap(bmp, (int) ((bmp.getWidth() - bs) / 2f), (int) ((bmp.getHeight() - bs) / 2f), bs, bs);
                bmp = Bitmap.createScaledBitmap(bmp, 256, 256, true);
            }

            this.avatarView.setImageBitmap(bmp);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == this.saveButton) {
            BitmapDrawable d = (BitmapDrawable) this.avatarView.getDrawable();
            Bitmap b = d.getBitmap();

            MainActivity activity = this.activity;
            try {
                File dir = new File("" + activity.getFilesDir());
                dir.mkdirs();
                FileOutputStream stream = null;
                try {
                    // The image goes to av.png in the app's files directory; PNG is lossless, so
                    // the quality value 80 has no effect.
                    stream = new FileOutputStream(new File(dir, "av.png"));
                    b.compress(Bitmap.CompressFormat.PNG, 80, stream);
                } catch (Exception e) {
                    // The inner catch covers opening the stream and compressing, and the outer one
                    // catches a failing close(). Write errors are only logged, and the code below
                    // still runs.
                    AppLog.log(Level.SEVERE, e.getMessage(), e);
                } finally {
                    if (stream != null) {
                        stream.close();
                    }
                }
            } catch (Exception e) {
                AppLog.log(Level.SEVERE, e.getMessage(), e);
            }

            // The in-memory bitmap is replaced even if writing the file failed, so the new image
            // is used for the rest of the session regardless.
            GameView.backgroundBitmap = b;

            this.activity.onBackPressed();
        } else if (v == this.cancelButton) {
            this.activity.onBackPressed();
        } else if (v == this.galleryButton) {
            String permission =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                            Manifest.permission.READ_MEDIA_IMAGES :
                            Manifest.permission.READ_EXTERNAL_STORAGE;

            if(Permissions.check(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // permissionsFromArena is set before the permission is handed to the launcher, as
                // in launchImagePicker; when the permission is already granted, the picker opens
                // directly.
                activity.permissionsFromArena = true;
                this.permissionLauncher.a(permission);
            } else {
                this.launchImagePicker();
            }
        } else if (v == this.randomButton) {
            this.randomRequested = true;

            // Disabling the three source buttons stops a second request from being started by a
            // click; A0 turns them back on.
            this.randomButton.setEnabled(false);
            this.resetButton.setEnabled(false);
            this.galleryButton.setEnabled(false);

            this.setAvatarBitmap(
                    BitmapFactory.decodeResource(this.h0(), android.R.drawable.ic_menu_gallery),
                    true
            );

            new IndexedAsyncTask(this, 2).execute(new Void[0]);
        } else if (v == this.resetButton) {
            this.resetRequested = true;

            this.randomButton.setEnabled(false);
            this.resetButton.setEnabled(false);
            this.galleryButton.setEnabled(false);

            this.setAvatarBitmap(
                    BitmapFactory.decodeResource(this.h0(), android.R.drawable.ic_menu_gallery),
                    true
            );

            // The reset image source is the stored googleProfilePicURL, passed together with this
            // fragment to ImageDownloadTask.
            String url = this.activity.webApi.activity.settings.googleProfilePicURL;
            new ImageDownloadTask(url, this).execute(new Void[0]);
        }
    }

    @Override
    public final void q0(int requestCode, int resultCode, final Intent imageReturnedIntent) {
        super.q0(requestCode, resultCode, imageReturnedIntent);

        // Only results for request 0 with resultCode -1 (Activity.RESULT_OK) are handled; a
        // cancelled pick leaves the current image untouched.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == -1) {
            try {
                Uri uri = imageReturnedIntent.getData();
                try (InputStream imageStream = activity.getContentResolver().openInputStream(uri)) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decoding at full size with no density scaling keeps the original pixels, and
                    // setAvatarBitmap then crops and scales them. If the stream cannot be decoded,
                    // bmp is null and the default avatar is shown.
                    options.inSampleSize = 1;
                    options.inScaled = false;
                    Bitmap bmp = BitmapFactory.decodeStream(imageStream, null, options);

                    this.setAvatarBitmap(bmp, true);
                }
            } catch (Exception e) {
                // Any failure, such as a missing intent or an unreadable URI, is shown in an error
                // dialog with the exception message.
                Dialogs.show(activity,
                        i0(R.string.error_title),
                        e.getMessage(), i0(R.string.ok), null
                );
            }
        }
    }

}
