package net.fabricmc.api;

/** Stand-in for Fabric Loader's client entrypoint type; the stand-in client calls it once at start. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
