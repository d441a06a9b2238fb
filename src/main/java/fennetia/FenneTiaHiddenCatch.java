/*
 * Implemented on each Entity by EntityMixin; a marked entity reports itself silent.
 */
package fennetia;

public interface FenneTiaHiddenCatch {
    void fenneTia$setHiddenCatch(boolean hidden);
}
