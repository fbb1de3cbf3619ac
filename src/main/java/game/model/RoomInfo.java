/*
 * Plain record of a room's name, count, creation date and capacity.
 */
package game.model;

import java.util.Date;

public final class RoomInfo{
    public String name;
    public int count;
    public Date createdAt;

    public int capacity;
}
