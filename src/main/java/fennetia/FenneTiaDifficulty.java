/*
 * Difficulty levels plus one static current value, NORMAL until changed; serializedName gives the
 * lower-case form the client config stores.
 */
package fennetia;

import java.util.Locale;

public enum FenneTiaDifficulty {
    EASY,
    NORMAL;

    private static FenneTiaDifficulty current = NORMAL;

    public String serializedName() {
        return this.name().toLowerCase(Locale.ROOT);
    }

    public static FenneTiaDifficulty current() {
        return current;
    }

    public static void setCurrent(FenneTiaDifficulty difficulty) {
        current = difficulty;
    }
}
