/*
 * Plain holder for a player's id, nickname, clan, experience, wins, level, losses and rank.
 */
package game.model;

public final class PlayerRecord{
    public int id;
    public String nickname;
    public String clan;
    public int experience;
    public int wins;
    public short level;
    public short losses;
    public byte rank;

    public PlayerRecord(){

    }
}
