/*
 * Applies team rules to player events through TeamManager. A quitting player's pending invite is
 * dropped. Damage between two members of the same team is cancelled unless
 * team.allow-friendly-fire is true. Chat from players with team chat toggled on is kept out of
 * public chat and resent only to the team's online members.
 */
package com.quavario.teamsystem.listeners;

import com.quavario.teamsystem.TeamSystem;
import com.quavario.teamsystem.managers.TeamManager;
import com.quavario.teamsystem.models.Team;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    private final TeamSystem plugin;
    private final TeamManager teamManager;

    public PlayerListener(TeamSystem plugin) {
        this.plugin = plugin;
        this.teamManager = plugin.getTeamManager();
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        teamManager.removePendingInvite(player.getUniqueId());
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        if (!plugin.getConfig().getBoolean("team.allow-friendly-fire", false)) {
            // Only hits where both the damaged entity and the damager are Player instances count.
            // Both players must have a team, and their two teams are compared with equals.
            if (event.getEntity() instanceof Player && event.getDamager() instanceof Player) {
                Player victim = (Player) event.getEntity();
                Player damager = (Player) event.getDamager();

                if (teamManager.hasTeam(victim.getUniqueId()) && teamManager.hasTeam(damager.getUniqueId())) {
                    if (teamManager.getPlayerTeam(victim.getUniqueId()).equals(teamManager.getPlayerTeam(damager.getUniqueId()))) {
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        Team team = teamManager.getPlayerTeam(player.getUniqueId());
        if (team == null || !teamManager.isTeamChatEnabled(player.getUniqueId())) {
            return;
        }

        // Cancelling stops the normal broadcast. The loop then sends the formatted line to every
        // online member, which includes the sender, and skips members for whom getPlayer returns
        // null.
        event.setCancelled(true);
        for (UUID member : team.getMembers()) {
            Player online = Bukkit.getPlayer(member);
            if (online != null) {
                online.sendMessage(plugin.getLanguageManager().getPrefix() + " §b" + player.getName() + "§7: §f" + event.getMessage());
            }
        }
    }
}
