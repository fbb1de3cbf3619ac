/*
 * An empty abstract subclass of Entity that adds no members of its own.
 */
package game.model;

public abstract class BaseEntity extends Entity {
}
