/*
 * Static text helpers for player names. trim turns newlines into underscores and strips whitespace
 * from both ends. isValidName requires a length of 1 to 16, no whitespace at either end, no
 * newline, and no fixed three-character sequence at the start or end. isCleanName and
 * isValidNameStrict add case-insensitive substring checks against word lists, and the strict form
 * also rejects reserved names.
 */
package game.model;

import java.util.Locale;

public abstract class Strings{
	public static final int ZERO;

    static{
        ZERO = 0;
        "0123456789ABCDEF".toCharArray();
    }

    public static String trim(String r){
        // Runs before stripping, so a leading or trailing newline becomes an underscore and
        // survives. Example: "\nab " gives "_ab".
        r = r.replace('\n','_');

        while(r.length() > 0 && Character.isWhitespace(r.charAt(0))){
            r = r.substring(1,r.length());
        }

        while(r.length() > 0 && Character.isWhitespace(r.charAt(r.length() - 1))){
            r = r.substring(0,r.length() - 1);
        }

        return r;
    }

    public static boolean isCleanName(String name){
        if(isValidName(name)){
            for(String s : WordLists.chatWords){
                if(name.toLowerCase(Locale.US).contains(s.toLowerCase(Locale.US))){
                    return false;
                }
            }

            return true;
        }
        return false;
    }
    
    public static boolean isValidName(String name){
        // The length checks come first, so an empty string returns false before charAt(0) is
        // reached; a null name throws.
        return name.length() <= 16 && name.length() >= 1 && !Character.isWhitespace(name.charAt(0)) && !Character.isWhitespace(name.charAt(name.length() - 1)) && !name.contains("\n") && !name.startsWith("\u00e1\u2026\u00a0") && !name.endsWith("\u00e1\u2026\u00a0");
    }
    
    public static boolean isValidNameStrict(String name){
        if(isValidName(name) && !GameLoop.reservedNames.contains(name)){
            for(String s : WordLists.nameWords){
                if(name.toLowerCase(Locale.US).contains(s.toLowerCase(Locale.US))){
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
