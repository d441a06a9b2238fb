// Stand-in for Fabric's client entrypoint, called by the game stand-in as the client starts.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
