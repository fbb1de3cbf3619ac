package arena;

/** A custom arena game listed by id; joining sends the id. */
public final class ArenaEntry {
    public int id;
}
