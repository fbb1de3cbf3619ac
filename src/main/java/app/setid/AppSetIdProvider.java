package app.setid;

import app.async.Camera;

/**
 * Single accessor returning a Camera client; declares no other members.
 */
public interface AppSetIdProvider {

    public Camera getClient();
}
