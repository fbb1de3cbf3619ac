/*
 * Callback interface: onCollide gets projectile and player lists plus a multiplier; onRemove gets
 * projectiles.
 */
package game.model;

import java.util.ArrayList;

public interface CollisionHandler{
    void onCollide(ArrayList projectiles,ArrayList players,float multiplier);

    void onRemove(ArrayList projectiles);
}
