/*
 * PlaceholderAPI expansion under the identifier "teamsystem": each placeholder suffix reaches
 * onRequest, which looks up the player's team through the team manager and returns a team value,
 * or a fixed fallback when the player has no team.
 */
package com.quavario.teamsystem.placeholders;

import com.quavario.teamsystem.TeamSystem;
import com.quavario.teamsystem.models.Team;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class TeamPlaceholders extends PlaceholderExpansion {
    private final TeamSystem plugin;

    public TeamPlaceholders(TeamSystem plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "teamsystem";
    }

    @Override
    public String getAuthor() {
        return "Team System";
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public boolean persist() {
        // Returning true keeps this expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // With no player there is no team to look up, so an empty string is rendered.
        if (player == null) return "";

        Team team = plugin.getTeamManager().getPlayerTeam(player.getUniqueId());

        // Lowercasing makes suffix matching case-insensitive, so "Role" and "role" give the same
        // result.
        switch (params.toLowerCase()) {
            case "team":
                return team != null ? team.getName() : "Kein Team";
            case "leader":
                return team != null ? 
                    Bukkit.getOfflinePlayer(team.getLeader()).getName() : 
                    "N/A";
            case "members":
                return team != null ? 
                    String.valueOf(team.getMemberCount()) : 
                    "0";
            case "max_members":
                // Read from the team manager alone, so it resolves the same whether or not the
                // player has a team.
                return String.valueOf(plugin.getTeamManager().getMaxMembers());
            case "has_team":
                return team != null ? "true" : "false";
            case "is_leader":
                return team != null && team.isLeader(player.getUniqueId()) ? 
                    "true" : "false";
            case "role":
                return team != null ? 
                    team.getRole(player.getUniqueId()).name() :
                    "N/A";
            case "balance":
                return team != null ? 
                    String.format("%.2f", team.getBalance()) : 
                    "0.00";
            case "has_home":
                return team != null && team.hasHome() ? 
                    "true" : "false";
            default:
                // Returning null tells PlaceholderAPI the suffix is unknown, so the placeholder is
                // left unreplaced.
                return null;
        }
    }
}
