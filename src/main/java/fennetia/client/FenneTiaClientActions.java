/*
 * Client-side relay for catch choices: send passes the action to the consumer given to setSender,
 * and drops it while none is set.
 */
package fennetia.client;

import fennetia.FenneTiaCatchAction;

import java.util.function.Consumer;

public final class FenneTiaClientActions {
    private static Consumer<FenneTiaCatchAction> sender;

    private FenneTiaClientActions() {
    }

    public static void setSender(Consumer<FenneTiaCatchAction> sender) {
        FenneTiaClientActions.sender = sender;
    }

    public static void send(FenneTiaCatchAction action) {
        if (sender != null) {
            sender.accept(action);
        }
    }
}
