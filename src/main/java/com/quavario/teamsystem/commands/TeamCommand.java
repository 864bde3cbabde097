/*
 * Handles the /team command for players: it looks up the caller's team once, then dispatches on
 * the lowercased first argument. create and accept work without a team. A bare /team from a team
 * member opens that team's menu, which is built and registered as a listener on first use and kept
 * in menus. Every other known subcommand needs a team and the permission PERMISSIONS lists for it
 * before run executes it, and unknown input gets the command list. Role, home and bank changes are
 * saved with saveAll right after the change, while membership changes go through TeamManager
 * methods.
 */
package com.quavario.teamsystem.commands;

import com.quavario.teamsystem.TeamSystem;
import com.quavario.teamsystem.gui.TeamGUI;
import com.quavario.teamsystem.managers.LanguageManager;
import com.quavario.teamsystem.managers.TeamManager;
import com.quavario.teamsystem.models.Team;
import com.quavario.teamsystem.models.TeamRole;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TeamCommand implements CommandExecutor {

    // Subcommands that need a team, with the permission each needs ("" for none).
    private static final Map<String, String> PERMISSIONS = Map.of(
        "invite", "team.invite", "kick", "team.kick", "disband", "team.disband", "role", "team.role.set",
        "sethome", "team.sethome", "ec", "team.ec.access", "leave", "", "home", "", "bank", "", "chat", "");

    private final TeamSystem plugin;
    private final TeamManager teamManager;
    private final LanguageManager lang;
    // One registered menu per team, since every TeamGUI listens for clicks on the same title.
    private final Map<Team, TeamGUI> menus = new HashMap<>();

    /**
     * Fetches both managers from the plugin once, so the plugin must have created them before it
     * builds this executor.
     */
    public TeamCommand(TeamSystem plugin) {
        this.plugin = plugin;
        this.teamManager = plugin.getTeamManager();
        this.lang = plugin.getLanguageManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders get an error; returning true keeps Bukkit from also
        // printing the plugin.yml usage text.
        if (!(sender instanceof Player)) {
            sender.sendMessage(lang.getPrefix() + " §cNur Spieler können diesen Befehl nutzen!");
            return true;
        }

        Player player = (Player) sender;
        // Null means the caller is in no team, which create and accept require and every other
        // path checks for.
        Team team = teamManager.getPlayerTeam(player.getUniqueId());
        // Lowercased so /team INVITE matches the table; no arguments give the empty string, which
        // is the menu case.
        String sub = args.length == 0 ? "" : args[0].toLowerCase();

        // create and accept are tested first because they are not PERMISSIONS keys and need the
        // caller to have no team.
        if (sub.equals("create")) {
            create(player, team, args);
        } else if (sub.equals("accept")) {
            accept(player, team);
        } else if (sub.isEmpty() && team != null) {
            // Team defines no equals or hashCode, so menus are keyed per Team object; a second
            // /team by any member reuses the same GUI and registers no further listener.
            menus.computeIfAbsent(team, t -> {
                TeamGUI gui = new TeamGUI(plugin, t);
                Bukkit.getPluginManager().registerEvents(gui, plugin);
                return gui;
            }).open(player);
        } else if (!PERMISSIONS.containsKey(sub)) {
            send(player, " §7Befehle: §a/team create, invite, accept, leave, kick, disband,"
                    + " role, sethome, home, ec, bank, chat");
        } else if (team == null) {
            send(player, " §cDu bist in keinem Team!");
        } else if (allowed(player, team, PERMISSIONS.get(sub))) {
            run(player, team, sub, args);
        }
        return true;
    }

    /**
     * Passes for an empty permission string; otherwise asks the caller's role, which Team reports
     * as LEADER for the leader and MEMBER for members with no stored role. A refusal is announced
     * here so callers only need to return.
     */
    private boolean allowed(Player player, Team team, String permission) {
        if (permission.isEmpty() || team.getRole(player.getUniqueId()).hasPermission(permission)) {
            return true;
        }
        send(player, " §cDazu hast du keine Rechte!");
        return false;
    }

    private void run(Player player, Team team, String sub, String[] args) {
        UUID uuid = player.getUniqueId();
        // The target is resolved only for kick and role, by name through the offline-player
        // lookup, so offline members can be kicked or given a role; with no name it stays null and
        // the membership checks below report it as not in the team.
        UUID target = sub.matches("kick|role") && args.length > 1 ? Bukkit.getOfflinePlayer(args[1]).getUniqueId() : null;
        switch (sub) {
            case "invite":
                invite(player, team, args);
                break;
            case "leave":
                // Team's leader cannot change, so the leader is not let out of the member set;
                // disband is suggested instead.
                if (team.isLeader(uuid)) {
                    send(player, " §cAls Leader nutze §e/team disband§c!");
                } else {
                    teamManager.removeMember(team, uuid);
                    send(player, " §aDu hast das Team §e" + team.getName() + " §averlassen!");
                }
                break;
            case "kick":
                // Membership is checked before leadership, so kicking the leader's own name gets
                // the leader message, while a name outside the team gets the not-in-team one.
                if (!team.getMembers().contains(target)) {
                    send(player, " §cDieser Spieler ist nicht in deinem Team!");
                } else if (team.isLeader(target)) {
                    send(player, " §cDer Leader kann nicht gekickt werden!");
                } else {
                    teamManager.removeMember(team, target);
                    send(player, " §e" + args[1] + " §awurde aus dem Team gekickt!");
                }
                break;
            case "disband":
                teamManager.disbandTeam(team.getName());
                send(player, " §aDein Team wurde aufgelöst!");
                break;
            case "role":
                // Without a third argument role is null and the usage line is shown before any
                // target check.
                TeamRole role = args.length > 2 ? TeamRole.fromString(args[2]) : null;
                if (role == null) {
                    send(player, " §7Nutze: §a/team role <spieler> <rolle>");
                } else if (!team.getMembers().contains(target)) {
                    send(player, " §cDieser Spieler ist nicht in deinem Team!");
                } else if (team.isLeader(target)) {
                    send(player, " §cDie Rolle des Leaders kann nicht geändert werden!");
                } else if (role == TeamRole.LEADER) {
                    send(player, " §7Rollen: §eMEMBER, MODERATOR, ADMIN");
                } else {
                    // Saved at once with saveAll, so the new role survives a restart.
                    team.setRole(target, role);
                    teamManager.saveAll();
                    send(player, " §e" + args[1] + " §aist jetzt §e" + role.name());
                }
                break;
            case "sethome":
                team.setHome(player.getLocation());
                teamManager.saveAll();
                send(player, " §aTeam Home wurde gesetzt!");
                break;
            case "home":
                if (team.hasHome()) {
                    player.teleport(team.getHome());
                } else {
                    send(player, " §cKein Home gesetzt! Nutze /team sethome");
                }
                break;
            case "ec":
                // Team creates its ender chest on first request and then returns the same
                // inventory, so every member opens one shared chest.
                player.openInventory(team.getEnderChest());
                break;
            case "bank":
                bank(player, team, args);
                break;
            // Only chat reaches the default, because every other PERMISSIONS key has its own case.
            default:
                teamManager.toggleTeamChat(uuid);
                // Read after toggling, so the message shows the new setting.
                send(player, " §7Team-Chat: " + (teamManager.isTeamChatEnabled(uuid) ? "§aan" : "§caus"));
        }
    }

    /**
     * Message texts begin with a space because they are appended straight after the configured
     * prefix.
     */
    private void send(Player player, String message) {
        player.sendMessage(lang.getPrefix() + message);
    }

    private void create(Player player, Team team, String[] args) {
        // A missing name becomes the empty string and is judged by the length bounds like any
        // other; with a minimum of 3, "ab" (2 characters) is refused.
        String name = args.length > 1 ? args[1] : "";
        if (team != null) {
            send(player, " §cDu bist bereits in einem Team!");
        } else if (name.length() < teamManager.getMinNameLength() || name.length() > teamManager.getMaxNameLength()) {
            send(player, " §cDer Name muss " + teamManager.getMinNameLength() + " bis "
                    + teamManager.getMaxNameLength() + " Zeichen lang sein!");
        } else if (!teamManager.createTeam(name, player.getUniqueId())) {
            send(player, " §cName vergeben oder Team-Limit erreicht!");
        } else {
            send(player, " §aDas Team §e" + name + " §awurde erstellt!");
        }
    }

    private void invite(Player player, Team team, String[] args) {
        // Only online players can be invited; without a name target is null and the same
        // not-online message is shown.
        Player target = args.length > 1 ? Bukkit.getPlayer(args[1]) : null;
        if (target == null) {
            send(player, " §cDieser Spieler ist nicht online!");
        } else if (teamManager.hasTeam(target.getUniqueId())) {
            send(player, " §cDieser Spieler ist bereits in einem Team!");
        } else if (team.getMemberCount() >= teamManager.getMaxMembers()) {
            send(player, " §cDein Team ist voll!");
        } else {
            teamManager.invitePlayer(target.getUniqueId(), team.getName());
            send(player, " §aDu hast §e" + target.getName() + " §aeingeladen!");
            send(target, " §7Einladung in das Team §e" + team.getName() + "§7! Nutze §a/team accept");
        }
    }

    private void accept(Player player, Team team) {
        UUID uuid = player.getUniqueId();
        // It stays null when no invite is pending, and getTeam's result for the stored name is
        // null-checked as well.
        Team invited = teamManager.hasPendingInvite(uuid) ? teamManager.getTeam(teamManager.getPendingInvite(uuid)) : null;
        if (team != null) {
            send(player, " §cDu bist bereits in einem Team!");
        } else if (invited == null || invited.getMemberCount() >= teamManager.getMaxMembers()) {
            send(player, " §cKeine Einladung in ein Team mit freiem Platz!");
        } else {
            // The invite is removed before joining, so it cannot be used twice.
            teamManager.removePendingInvite(uuid);
            teamManager.addMember(invited, uuid);
            send(player, " §aDu bist dem Team §e" + invited.getName() + " §abeigetreten!");
        }
    }

    private void bank(Player player, Team team, String[] args) {
        // A direction needs both a keyword and an amount: /team bank, /team bank deposit or an
        // unknown keyword all just show the balance and usage.
        boolean deposit = args.length > 2 && args[1].equalsIgnoreCase("deposit");
        if (!deposit && !(args.length > 2 && args[1].equalsIgnoreCase("withdraw"))) {
            send(player, " §7Kontostand: §a$" + String.format("%.2f", team.getBalance()));
            send(player, " §7Nutze: §a/team bank <deposit|withdraw> <betrag>");
            return;
        }
        // Each direction has its own permission, checked only after the balance display, so any
        // member may view the balance.
        if (!allowed(player, team, deposit ? "team.bank.deposit" : "team.bank.withdraw")) {
            return;
        }
        double amount;
        try {
            // parseDouble also accepts forms such as 1e2 or NaN; the sign check below handles
            // values that parse but are not positive.
            amount = Double.parseDouble(args[2]);
        } catch (NumberFormatException e) {
            send(player, " §cUngültiger Betrag!");
            return;
        }
        // Fetched from the services manager on each use, so an economy registered after this
        // plugin started is still found.
        Economy economy = Bukkit.getServicesManager().load(Economy.class);
        if (!(amount > 0)) { // NaN too
            send(player, " §cDer Betrag muss größer als 0 sein!");
        } else if (economy == null) {
            send(player, " §cKein Economy-Plugin gefunden!");
        } else if (!deposit && team.getBalance() < amount) {
            send(player, " §cDie Teambank hat nicht genug Geld!");
        } else if (deposit && !economy.withdrawPlayer(player, amount).transactionSuccess()) {
            send(player, " §cDu hast nicht genug Geld!");
        } else {
            if (!deposit) {
                // The player is paid only after the team-balance check passed.
                economy.depositPlayer(player, amount);
            }
            // Applies the signed amount: withdrawing 40 from 100 leaves 60, depositing 25 into 0
            // gives 25.
            team.setBalance(team.getBalance() + (deposit ? amount : -amount));
            teamManager.saveAll();
            send(player, " §aNeuer Kontostand: §a$" + String.format("%.2f", team.getBalance()));
        }
    }
}
