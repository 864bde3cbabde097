/*
 * Reads the message prefix from the config on every call, falling back to a built-in default, and
 * turns its & colour codes into § codes.
 */
package com.quavario.teamsystem.managers;

import com.quavario.teamsystem.TeamSystem;
import com.quavario.teamsystem.utils.ColorUtils;

public class LanguageManager {

    private final TeamSystem plugin;

    public LanguageManager(TeamSystem plugin) {
        this.plugin = plugin;
    }

    public String getPrefix() {
        return ColorUtils.translate(plugin.getConfig().getString("prefix", "&8[&bTeam&8]"));
    }
}
