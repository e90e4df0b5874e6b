package com.huawei.hms.mlsdk.common;

import java.util.Objects;

/**
 * Pairs an application key with an analyzer setting, as the key of an analyzer cache.
 *
 * @param <T> The type of the setting.
 */
public final class AppSettingHolder<T> {
    private final String key;

    private final T setting;

    private AppSettingHolder(String key, T setting) {
        this.key = key;
        this.setting = setting;
    }

    /**
     * Creates the holder of an application key and a setting.
     */
    public static <T> AppSettingHolder<T> create(String key, T setting) {
        return new AppSettingHolder<>(key, setting);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppSettingHolder)) {
            return false;
        }
        AppSettingHolder<?> holder = (AppSettingHolder<?>) other;
        // Equal when both key and setting are equal, and null is allowed on either.
        return Objects.equals(key, holder.key) && Objects.equals(setting, holder.setting);
    }

    @Override
    public int hashCode() {
        // The hash uses the same two values as equals. The setting type needs its own equals and
        // hashCode for holders built from equal settings to match.
        return Objects.hash(key, setting);
    }
}
