// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
    AIR, GRAY_STAINED_GLASS_PANE, PAPER, ENDER_PEARL, ENDER_CHEST, EMERALD, PLAYER_HEAD, ENCHANTED_BOOK, TNT, RED_BED
}
