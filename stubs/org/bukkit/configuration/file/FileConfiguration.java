// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Leaves save abstract, whereas Bukkit implements it.
 */
public abstract class FileConfiguration extends ConfigurationSection {
    public abstract void save(File file) throws IOException;
}
