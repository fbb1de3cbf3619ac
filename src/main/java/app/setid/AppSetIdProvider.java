/*
 * Declares one method that hands back a Camera client.
 */
package app.setid;

import tasks.Camera;

public interface AppSetIdProvider {

    public Camera getClient();
}
