// Stand-in for Fabric Loader's API (not served by any registry here): the common entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
