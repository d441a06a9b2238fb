// Stand-in for Minecraft's options: the key mappings (the use key first) and the camera.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, null);
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyUse));

    public CameraType getCameraType() {
        return CameraType.FIRST_PERSON;
    }
}
