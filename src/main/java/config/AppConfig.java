/*
 * Mutable static flow options, read while the flow runs.
 */
package config;

public class AppConfig {
    /** Whether the add-device flow has the 2.4 GHz step. */
    public static boolean use2p4gStep = false;
}
