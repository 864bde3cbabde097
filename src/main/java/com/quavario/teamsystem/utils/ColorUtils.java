/*
 * Turns &-prefixed colour codes in text into Bukkit § codes.
 */
package com.quavario.teamsystem.utils;

import org.bukkit.ChatColor;

public final class ColorUtils {

    private ColorUtils() {
    }

    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
