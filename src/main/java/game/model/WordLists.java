/*
 * Static blocked-word sets for chat and for names, built once at class load from a shared base
 * list plus set-specific extras.
 */
package game.model;

import util.StringFormat;
import java.util.HashSet;

public abstract class WordLists {
	/**
	 * Base list plus extra words and the staff titles Admin, Administrator and GameMaster.
	 */
	public static final HashSet<String> chatWords;
	/**
	 * Base list plus only the three staff titles; membership tests on these HashSets are exact,
	 * case-sensitive string matches.
	 */
	public static final HashSet<String> nameWords;

	static {
		// Local raw set gathering the shared base list; in this code it only seeds the two public
		// sets.
		HashSet profanity = new HashSet();
		StringFormat.addAll(profanity, new String[]{"sex", "feucht", "fuck", "vagina"});
		StringFormat.addAll(profanity, new String[]{"penis", "\u00ec\u2039\u0153\u00eb\u00b0\u0153", "\u00ec\u2039\u0153\u00ed\u0152\u201d",
				"\u00ec\u201d\u00a8\u00eb\u00b0\u0153"});
		StringFormat.addAll(profanity, new String[]{"\u00ec\u201d\u00a8\u00eb\u00b9\u00a8", "\u00ec\u201d\u00a8\u00ed\u0152\u201d",
				"\u00eb\u00b3\u2018\u00ec\u2039\u00a0", "\u00e3\u2026\u201a\u00e3\u2026\u2026"});
		StringFormat.addAll(profanity, new String[]{"\u00e3\u2026\u201e", "\u00e3\u201e\u00b1\u00e3\u2026\u2026\u00e3\u201e\u00b2",
				"\u00eb\u2039\u02c6\u00ec\u2022\u00a0\u00eb\u00af\u00b8", "\u00ec\u2022\u00a0\u00eb\u00af\u00b8"});
		StringFormat.addAll(profanity, new String[]{"\u00ea\u00b8\u02c6\u00eb\u00a7\u02c6", "\u00eb\u2039\u02c6\u00eb\u00af\u00b8",
				"\u00eb\u2039\u02c6\u00ea\u00b8\u00b0\u00eb\u00af\u00b8", "\u00e3\u201e\u00b7\u00e3\u2026\u0160"});
		StringFormat.addAll(profanity, new String[]{"\u00ea\u00b0\u0153\u00ea\u00b0\u201e\u00eb\u201a\u02dc",
				"\u00ec\u00a2\u2026\u00ea\u00b0\u201e\u00eb\u201a\u02dc",
				"\u00ec\u00a2\u2020\u00ea\u00b0\u201e\u00eb\u201a\u02dc", "\u00ea\u00b0\u02c6\u00eb\u00b3\u00b4"});
		StringFormat.addAll(profanity, new String[]{"\u00eb\u201c\u00b1\u00ec\u2039\u00a0", "\u00eb\u00a7\u00a4\u00ea\u00b5\u00ad\u00eb\u2026\u00b8",
				"\u00eb\u00af\u00b8\u00ec\u00b9\u0153\u00eb\u2020\u02c6",
				"\u00eb\u00af\u00b8\u00ec\u00b9\u0153\u00eb\u2026\u201e"});
		StringFormat.addAll(profanity, new String[]{"\u00eb\u00b3\u00b4\u00ec\u00a7\u20ac", "\u00eb\u00b9\u00a0\u00ea\u00b0\u20ac",
				"\u00eb\u00b9\u00a8\u00ed\u2020\u00b5", "\u00ec\u2013\u2018\u00eb\u2020\u02c6"});
		StringFormat.addAll(profanity, new String[]{"\u00ec\u2014\u00a0\u00ec\u00b0\u00bd", "\u00ec\u2014\u00bc\u00eb\u00b3\u2018",
				"\u00ec\u02dc\u02dc\u00eb\u00b3\u2018", "\u00ec\u2022\u00a0\u00eb\u00b9\u201e"});
		StringFormat.addAll(profanity, new String[]{"\u00ec\u00a0\u2022\u00eb\u00b0\u2022\u00ec\u2022\u201e", "\u00ec\u00a0\u00a0\u00ec\u017e\u00a5",
				"\u00ec\u00a0\u0153\u00ea\u00b8\u00b0\u00eb\u017e\u201e", "\u00ec\u00a2\u2020"});
		StringFormat.addAll(profanity, new String[]{"\u00ec\u00a7\u20ac\u00eb\u017e\u201e", "\u00ec\u00b0\u00bd\u00eb\u2026\u20ac",
				"\u00ed\u02dc\u00b8\u00ea\u00b5\u00ac", "\u00ed\u02dc\u00b8\u00eb\u00aa\u00a8"});
		StringFormat.addAll(profanity, new String[]{"\u00ed\u203a\u201e\u00eb\u00b9\u00a8", "fdp", "filho da puta", "arrombado"});
		StringFormat.addAll(profanity, new String[]{"viado", "corno", "macaco", "seu preto"});
		StringFormat.addAll(profanity, new String[]{"puta", "cuzÃ£o", "cusÃ£o", "buceta"});
		// A repeated entry, as here, is harmless since a HashSet keeps one copy.
		StringFormat.addAll(profanity, new String[]{"vagina", "vai toma no cu", "vai se foder", "fuder"});
		StringFormat.addAll(profanity, new String[]{"foder", "porra", "poha", "lixo"});
		StringFormat.addAll(profanity, new String[]{"vagabundo", "otario", "troxa", "trouxa"});
		StringFormat.addAll(profanity, new String[]{"filho duma egua", "meu pinto", "meu pau", "tua bunda"});
		StringFormat.addAll(profanity, new String[]{"vtnc", "vsfd", "vsf", "tnc"});
		StringFormat.addAll(profanity, new String[]{"pnc", "me chupa", "putinha", "vagabunda"});
		StringFormat.addAll(profanity, new String[]{"bucetinha", "arrombada", "pau no cu", "boquete"});
		profanity.add("gozar");
		// Each public set copies the base list with addAll, so later additions to one never appear
		// in the other.
		chatWords = new HashSet();
		chatWords.addAll(profanity);
		chatWords.add("suche");
		chatWords.add("chupo");
		chatWords.add("chupa");
		// Entries keep their capitalisation, so Admin matches only that exact casing in a plain
		// contains check.
		StringFormat.addAll(chatWords, new String[]{"pica", "Admin", "Administrator", "GameMaster"});
		StringFormat.addAll(chatWords, new String[]{"junge", "busco", "girl", "boy"});
		StringFormat.addAll(chatWords, new String[]{"chico", "lindo", "novia", "boyfriend"});
		chatWords.add("girlfriend");
		nameWords = new HashSet();
		nameWords.addAll(profanity);
		nameWords.add("Admin");
		nameWords.add("Administrator");
		nameWords.add("GameMaster");
	}
}
