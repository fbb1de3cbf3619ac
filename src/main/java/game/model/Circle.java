/*
 * A circle hitbox with position, radius and per-frame caches used by collision code. overlaps and
 * overlapsWithMargin first reject on a cheap bounding-box test, then run an exact squared-distance
 * check. Each check stores its squared distance, or infinity on rejection, in distanceSquared, and
 * getDistance takes the square root only when asked. collidesCached records each circle's side of
 * every segment in hitCache, stamped with cacheFrame, so the many pair tests in one frame evaluate
 * each circle once. init resets position, radius, caches and timer. tick counts the timer down and
 * sets dirty when it expires; setTimer sets dirty whenever the value changes.
 */
package game.model;

import java.util.ArrayList;
import java.util.List;
import util.TextFormat;

public class Circle{

    /**
     * Delegates to init, so a constructed circle starts with the same cleared state as a reused
     * one.
     */
    public Circle(float x,float y,float radius){
        init(x,y,radius);
    }

    public Circle(){

    }
    
    /**
     * Countdown driven by tick; zero means it is not running.
     */
    public float timer = 0;
    
    
    /**
     * dirty is set by tick and setTimer; nothing in this class clears it.
     */
    public boolean collided = false,dirty = false;
    /**
     * Filled elsewhere, cleared by reset and copied out by addCollisionsTo.
     */
    public final ArrayList collisions = new ArrayList(0);
    /**
     * One side value per segment, so collidesCached accepts at most four segments; init fills
     * every slot with 1, which the comparison loop ignores.
     */
    public final int[] hitCache = new int[4];
    /**
     * Starts at -1, so the first collidesCached call with a non-negative frame always fills the
     * cache.
     */
    public long cacheFrame = -1;
    /** x-coordinate in 2d space */
    public float x;
    /** y-coordinate in 2d space */
    public float y;
    /** Radius of the circle hitbox in 2d space */
    public float radius;

    /**
     * Result of the last distanceSquaredTo or overlap test; overlap rejections set it to positive
     * infinity.
     */
    public float distanceSquared = 0;
    /**
     * Negative means stale: distanceSquaredTo sets it to -1 and getDistance recomputes it on
     * demand.
     */
    public float distance = 0;
    
    /**
     * Takes the square root only when distance was invalidated, then keeps it until the next
     * distanceSquaredTo. Example: distanceSquared 25 with distance -1 gives 5, and later calls
     * return 5 without recomputing.
     */
    public final float getDistance(){
        if(distance < 0)
        distance = (float)Math.sqrt(distanceSquared);
        return distance;
    }

    // caches each circle's side of every segment once per frame; false when a segment puts them on different sides
    public static boolean collidesCached(Circle c,Circle c2,Segment[] segments,long frame){
            // c's cache is refilled only when its stamp differs from frame, so later pairs in the
            // same frame reuse the stored sides.
            long cf = c.cacheFrame;
            int[] h1 = c.hitCache;
            if(cf != frame){
                for(int i = 0;i < segments.length;i++){
                    h1[i] = segments[i].sideOf(c.x,c.y);
                    
                }
                c.cacheFrame = frame;
                
            }
            
            long cf2 = c2.cacheFrame;
            int[] h2 = c2.hitCache;
            if(cf2 != frame){
                for(int i = 0;i < segments.length;i++){
                    h2[i] = segments[i].sideOf(c2.x,c2.y);
                    
                }
                
                c2.cacheFrame = frame;
                
            }
            
            // A slot holding 1 on either side decides nothing; the pair is split only when both
            // sides are set and differ. Example: h1[0] = 0 and h2[0] = 2 returns false, while
            // h1[0] = 1 skips that segment.
            for(int i = 0;i < h1.length;i++){
                int va = h1[i];
                if(va != 1){
                    int vb = h2[i];
                    if(vb != 1){
                        if(va != vb){
                            return false;
                        }
                    }
                }
            }
            
            return true;
        
    }

    /**
     * The size check skips addAll when no collisions were recorded.
     */
    public void addCollisionsTo(List list){
        ArrayList collisions = this.collisions;
        if(collisions.size() != 0){
            list.addAll(collisions);
        }
        
    }

    /**
     * Clears only the collision state; position, radius, timer and caches stay as they are.
     */
    public void reset(){
        collided = false;
        collisions.clear();
    }

    /**
     * Checks x, y and radius in that order and throws on the first NaN or infinite value, with
     * toString() in the message.
     */
    public final void checkFinite(){
        
            if(Float.isNaN(x)){
                throw new RuntimeException(TextFormat.concat("Object x NAN detected! ",toString()));
            }
                if(Float.isInfinite(x)){
                    throw new RuntimeException(TextFormat.concat("Object x INF detected! ",toString()));
                }
                if(Float.isNaN(y)){
                    throw new RuntimeException(TextFormat.concat("Object y NAN detected! ",toString()));
                }
                if(Float.isInfinite(y)){
                    throw new RuntimeException(TextFormat.concat("Object y INF detected! ",toString()));
                }
                if(Float.isNaN(radius)){
                    throw new RuntimeException(TextFormat.concat("Object radius NAN detected! ",toString()));
                }
                if(Float.isInfinite(radius)){
                    throw new RuntimeException(TextFormat.concat("Object radius INF detected! ",toString()));
                }
            
        
    }
    
    /**
     * Measures between the two given points, not from this circle, and caches the result. Example:
     * (0,0) to (3,4) stores and returns 25 and sets distance to -1 for getDistance.
     */
    public final float distanceSquaredTo(float x1, float y1, float x2,
			float y2) {
		final float dx = x1 - x2;
		final float dy = y1 - y2;
		distance = -1;
		return (distanceSquared = (dx * dx) + (dy * dy));
	}

    /**
     * Touching circles count as overlapping because the final test rejects only when the squared
     * distance is strictly greater. Example: radii 2 and 3 with centers 5 apart gives 25 > 25,
     * which is false, so this returns true.
     */
    public boolean overlaps(Circle a){
       //axis-aligned box test
        
            float x = this.x;
            float radius = this.radius;
            float x2 = a.x;
            float radius2 = a.radius;
            
            // A rejection stores infinity, so getDistance afterwards returns infinity rather than
            // a distance from an earlier test.
            if(x + radius < x2 - radius2 || x - radius > x2 + radius2){
                distance = Float.POSITIVE_INFINITY;
                distanceSquared = Float.POSITIVE_INFINITY;
                
                return false;
            }
            
            float y = this.y;
            float y2 = a.y;
            
            if(y + radius < y2 - radius2 || y - radius > y2 + radius2){
                
                distance = Float.POSITIVE_INFINITY;
                distanceSquared = Float.POSITIVE_INFINITY;
                return false;
            }
            
            float radSum =  radius + radius2;
            return !(distanceSquaredTo(x,y,x2,y2) > radSum * radSum);
        
    }
    
    /**
     * The margin shortens the allowed center distance to radius + radius2 - margin, and it narrows
     * the box test by the same amount on one side. Example: radii 2 and 3, margin 1 and centers 5
     * apart gives radSum 4 and 25 > 16, so the result is false, although overlaps would return
     * true.
     */
    public boolean overlapsWithMargin(Circle a,float margin){
        float x = this.x;
        float radius = this.radius;
        float x2 = a.x;
        float radius2 = a.radius;
        
        if(x + radius - margin < x2 - radius2 || x - radius + margin > x2 + radius2){
            distance = Float.POSITIVE_INFINITY;
            distanceSquared = Float.POSITIVE_INFINITY;
            return false;
        }
        
        float y = this.y;
        float y2 = a.y;
        
        if(y + radius - margin < y2 - radius2 || y - radius + margin > y2 + radius2){
            distance = Float.POSITIVE_INFINITY;
            distanceSquared = Float.POSITIVE_INFINITY;
            
            return false;
        }
        
        float radSum =  radius + radius2 - margin;
        return !(distanceSquaredTo(x,y,x2,y2) > radSum * radSum);

    }

    public void tick(float elapsed){

            // counts the timer down and marks the circle dirty when it runs out
            if(timer > 0){
                timer -= elapsed;

                // Clamps an overshoot to zero, so the timer ends exactly at zero and dirty is set
                // once. Example: timer 0.5 with elapsed 0.7 gives -0.2, which is clamped to 0 and
                // sets dirty.
                if(timer <= 0){
                    timer = 0;
                    
                    
                    dirty = true;    
                }
            }
        
    }

    /**
     * Leaves collisions, dirty and cacheFrame unchanged; only the side values in hitCache are
     * reset to 1.
     */
    public void init(float x,float y,float radius){
        this.x = x;
        this.y = y;

        this.radius = radius;

        distanceSquared = 0;
        collided = false;
        distance = 0;

        timer = 0;

        int[] hitCache = this.hitCache;
        for(int i = 0;i < hitCache.length;i++){
            hitCache[i] = 1;
        }

    }

    /**
     * Setting the current value again does nothing, so dirty is raised only by a real change.
     */
    public void setTimer(float amount){
        if(timer == amount){
            return;
        }

        timer = amount;
        dirty = true;

    }
}
