/*
 * Server regions; REGIONS caches values() for ordinal lookup, and PREFERRED is a fixed five-entry
 * subset in its own order.
 */
package game.model;

public enum Region{
    US_EAST,
    US_WEST,
    EU,
    EAST_ASIA,
    SOUTH_ASIA,
    SOUTH_AMERICA,
    AUSTRALIA,
    JAPAN,
    MIDDLE_EAST,
    SOUTH_AFRICA,
    INDIA,
    DEBUG,
    DEBUG_GLOBAL;
    
    public static final Region[] REGIONS = values();
    public static final Region[] PREFERRED = new Region[]{
        US_EAST,
        EU,
        SOUTH_ASIA,
        SOUTH_AMERICA,
        DEBUG
    };

    private Region(){
        
    }
}
