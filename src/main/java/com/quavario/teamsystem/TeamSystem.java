/*
 * Bukkit plugin entry point: on enable it writes the default config if absent, builds the language
 * and team managers, then wires the /team command, a player listener and a PlaceholderAPI
 * expansion, each given this plugin so they can reach the managers through the getters below; on
 * disable it saves all teams.
 */
package com.quavario.teamsystem;

import com.quavario.teamsystem.commands.TeamCommand;
import com.quavario.teamsystem.listeners.PlayerListener;
import com.quavario.teamsystem.managers.LanguageManager;
import com.quavario.teamsystem.managers.TeamManager;
import com.quavario.teamsystem.placeholders.TeamPlaceholders;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class TeamSystem extends JavaPlugin {

    private LanguageManager languageManager;
    private TeamManager teamManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        languageManager = new LanguageManager(this);
        teamManager = new TeamManager(this);
        // getCommand returns null unless "team" is declared in the plugin descriptor, so that
        // entry must exist.
        getCommand("team").setExecutor(new TeamCommand(this));
        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
        new TeamPlaceholders(this).register();
    }

    @Override
    public void onDisable() {
        teamManager.saveAll();
    }

    public TeamManager getTeamManager() {
        return teamManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }
}
