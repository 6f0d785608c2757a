// Stand-in for the Paper server: the live global settings, holding the attribute-swap switch that
// StateManager reaches by reflection.
package io.papermc.paper.configuration;

public class GlobalConfiguration {

    private static final GlobalConfiguration INSTANCE = new GlobalConfiguration();

    public static GlobalConfiguration get() { return INSTANCE; }

    public final UnsupportedSettings unsupportedSettings = new UnsupportedSettings();

    public static class UnsupportedSettings {
        public boolean allowUnsafeUseOfAttributeSwap;
    }
}
