/*
 * Catch choices the client forwards through FenneTiaClientActions.send.
 */
package fennetia;

public enum FenneTiaCatchAction {
    COLLECT,
    RELEASE
}
