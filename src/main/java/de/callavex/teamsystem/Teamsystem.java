package de.callavex.teamsystem;

import org.bukkit.plugin.java.JavaPlugin;

public final class Teamsystem extends JavaPlugin {

    @Override
    public void onEnable() {

    }

    @Override
    public void onDisable() {

    }

}
