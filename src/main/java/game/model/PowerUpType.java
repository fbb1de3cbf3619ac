/*
 * Eight power-up kinds; TYPES caches values(); PowerUp.reset never picks the last, UNKNOWN.
 */
package game.model;

public enum PowerUpType{
    FREEZE,
    POISON,
    BOMB,
    SHOCK,
    SPEED,
    SHIELD,
    RECOMBINE,
    UNKNOWN;
    
    public static final PowerUpType[] TYPES = values();
    
    private PowerUpType(){
        
    }
}
