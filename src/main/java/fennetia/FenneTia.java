/*
 * Holds the mod id, used as the logger name and the config file name, and logs startup.
 */
package fennetia;

public final class FenneTia {
    public static final String MOD_ID = "better_fishing";

    private FenneTia() {
    }

    public static void init() {
        System.getLogger(MOD_ID).log(System.Logger.Level.INFO, "Better Fishing is starting");
    }
}
