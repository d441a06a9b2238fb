/*
 * Extra hook render-state data: hide-sprite and hide-line flags plus a custom offset, each with a
 * setter and a getter.
 */
package fennetia.client;

import net.minecraft.world.phys.Vec3;

public interface FenneTiaHookRenderState {
    void fenneTia$hideHookSprite(boolean hide);

    boolean fenneTia$hideHookSprite();

    void fenneTia$hideLine(boolean hide);

    boolean fenneTia$hideLine();

    void fenneTia$setCustomOffset(Vec3 offset);

    Vec3 fenneTia$getCustomOffset();
}
