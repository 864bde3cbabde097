/*
 * Holds all team state in memory and mirrors it to teams.yml in the plugin data folder. Teams are
 * keyed by lower-cased name, while playerTeams keeps each team name as written, so every lookup
 * through it lower-cases again. The file is read once in the constructor. Each create, disband,
 * add or remove then rewrites the whole file through saveAll. Pending invites and team chat
 * toggles live only in memory and are never written.
 */
package com.quavario.teamsystem.managers;

import com.quavario.teamsystem.TeamSystem;
import com.quavario.teamsystem.models.Team;
import com.quavario.teamsystem.models.TeamRole;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class TeamManager {

    private final TeamSystem plugin;
    /**
     * Keyed by lower-cased team name, so names that differ only in case collide.
     */
    private final Map<String, Team> teams;
    /**
     * Maps a player UUID to the team name in the case it was created or loaded with. getPlayerTeam
     * lower-cases that name before looking in teams.
     */
    private final Map<UUID, String> playerTeams;
    private final Map<UUID, String> pendingInvites;
    private final Set<UUID> teamChatEnabled;
    private final File dataFile;
    private FileConfiguration dataConfig;

    public TeamManager(TeamSystem plugin) {
        this.plugin = plugin;
        this.teams = new HashMap<>();
        this.playerTeams = new HashMap<>();
        this.pendingInvites = new HashMap<>();
        this.teamChatEnabled = new HashSet<>();
        this.dataFile = new File(plugin.getDataFolder(), "teams.yml");
        loadData();
    }

    private void loadData() {
        // A missing file is first created empty. If that fails, the error is logged and loading
        // carries on, which yields no teams.
        if (!dataFile.exists()) {
            try {
                dataFile.getParentFile().mkdirs();
                dataFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Could not create teams.yml!");
                e.printStackTrace();
            }
        }

        dataConfig = YamlConfiguration.loadConfiguration(dataFile);

        // Each top-level key is one team. An exception while parsing a team, such as a malformed
        // or missing leader UUID, is caught for that team alone, so it is skipped with a warning
        // and the others still load.
        for (String teamName : dataConfig.getKeys(false)) {
            try {
                UUID leader = UUID.fromString(dataConfig.getString(teamName + ".leader"));
                Team team = new Team(teamName, leader);

                List<String> membersList = dataConfig.getStringList(teamName + ".members");
                // Only non-leaders are passed to addMember. Members are mapped in playerTeams
                // once the whole team has loaded.
                for (String memberStr : membersList) {
                    UUID memberUUID = UUID.fromString(memberStr);
                    if (!memberUUID.equals(leader)) {
                        team.addMember(memberUUID);
                    }
                }

                team.setBalance(dataConfig.getDouble(teamName + ".balance", 0.0));

                if (dataConfig.contains(teamName + ".home")) {
                    team.setHome(dataConfig.getLocation(teamName + ".home"));
                }

                if (dataConfig.contains(teamName + ".roles")) {
                    for (String memberStr : dataConfig.getConfigurationSection(teamName + ".roles").getKeys(false)) {
                        UUID memberUUID = UUID.fromString(memberStr);
                        String roleStr = dataConfig.getString(teamName + ".roles." + memberStr);
                        team.setRole(memberUUID, TeamRole.fromString(roleStr));
                    }
                }

                // The team is registered only after all its fields have parsed, so a failure never
                // leaves a half-loaded team. If a UUID appears in two teams, the team read later
                // overwrites that player's playerTeams entry.
                teams.put(teamName.toLowerCase(), team);
                for (UUID member : team.getMembers()) {
                    playerTeams.put(member, teamName);
                }
            } catch (Exception e) {
                plugin.getLogger().warning("Failed to load team: " + teamName);
            }
        }
    }

    public void saveAll() {
        // Starting from an empty configuration means disbanded teams disappear from the file. Each
        // team is written under its display name, not the lower-cased key.
        dataConfig = new YamlConfiguration();

        for (Team team : teams.values()) {
            String path = team.getName();
            dataConfig.set(path + ".leader", team.getLeader().toString());

            List<String> membersList = new ArrayList<>();
            for (UUID member : team.getMembers()) {
                membersList.add(member.toString());
            }
            dataConfig.set(path + ".members", membersList);

            dataConfig.set(path + ".balance", team.getBalance());

            if (team.hasHome()) {
                dataConfig.set(path + ".home", team.getHome());
            }

            // A role entry is written for every member, so on the next load each member's role
            // comes from the file.
            for (UUID member : team.getMembers()) {
                dataConfig.set(path + ".roles." + member.toString(), team.getRole(member).name());
            }
        }

        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save teams.yml!");
            e.printStackTrace();
        }
    }

    public boolean createTeam(String name, UUID leader) {
        if (teams.containsKey(name.toLowerCase())) {
            return false;
        }

        // The cap counts existing teams. With the default of 100 and 100 teams present, the check
        // 100 >= 100 refuses the new team.
        if (teams.size() >= plugin.getConfig().getInt("team.max-teams", 100)) {
            return false;
        }

        Team team = new Team(name, leader);
        teams.put(name.toLowerCase(), team);
        // The leader's playerTeams entry is set directly, replacing any earlier mapping for that
        // UUID.
        playerTeams.put(leader, name);

        saveAll();
        return true;
    }

    public boolean disbandTeam(String name) {
        Team team = teams.remove(name.toLowerCase());
        if (team == null) {
            return false;
        }

        // Unmaps each listed member, so afterwards hasTeam returns false and getPlayerTeam returns
        // null for them.
        for (UUID member : team.getMembers()) {
            playerTeams.remove(member);
        }

        saveAll();
        return true;
    }

    public Team getTeam(String name) {
        return teams.get(name.toLowerCase());
    }

    public Team getPlayerTeam(UUID uuid) {
        String teamName = playerTeams.get(uuid);
        return teamName != null ? teams.get(teamName.toLowerCase()) : null;
    }

    public boolean hasTeam(UUID uuid) {
        return playerTeams.containsKey(uuid);
    }

    public void addMember(Team team, UUID uuid) {
        team.addMember(uuid);
        playerTeams.put(uuid, team.getName());
        saveAll();
    }

    public void removeMember(Team team, UUID uuid) {
        team.removeMember(uuid);
        playerTeams.remove(uuid);
        saveAll();
    }

    public Collection<Team> getAllTeams() {
        // Returns the map's live values view, not a copy. It reflects later changes, and removing
        // through it removes teams from the map without saving.
        return teams.values();
    }

    public void invitePlayer(UUID player, String teamName) {
        // Each player holds at most one pending invite, and a new invite replaces the old one.
        pendingInvites.put(player, teamName);
    }

    public String getPendingInvite(UUID player) {
        return pendingInvites.get(player);
    }

    public void removePendingInvite(UUID player) {
        pendingInvites.remove(player);
    }

    public boolean hasPendingInvite(UUID player) {
        return pendingInvites.containsKey(player);
    }

    public void toggleTeamChat(UUID player) {
        // Flips the player's flag. The set is not tied to team membership, so the flag stays after
        // a player leaves a team.
        if (teamChatEnabled.contains(player)) {
            teamChatEnabled.remove(player);
        } else {
            teamChatEnabled.add(player);
        }
    }

    public boolean isTeamChatEnabled(UUID player) {
        return teamChatEnabled.contains(player);
    }

    /**
     * These limits are read from the plugin config on every call, falling back to 10 members and
     * to names of 3 to 16 characters.
     */
    public int getMaxMembers() {
        return plugin.getConfig().getInt("team.max-members", 10);
    }

    public int getMinNameLength() {
        return plugin.getConfig().getInt("team.min-name-length", 3);
    }

    public int getMaxNameLength() {
        return plugin.getConfig().getInt("team.max-name-length", 16);
    }
}
