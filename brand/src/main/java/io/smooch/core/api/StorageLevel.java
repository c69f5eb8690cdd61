/*
 * Selects the shared app file or a per-user file in PreferencesStore.
 */
package io.smooch.core.api;

public enum StorageLevel {
    AppTokenLevel, UserIdLevel
}
