/*
 * Mutable holder for two boolean flags, both false at construction.
 */
package game.model;

public final class Flags{

    public Flags(){

    }

    public boolean first = false,second = false;
}
