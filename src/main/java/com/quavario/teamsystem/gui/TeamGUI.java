/*
 * Builds a 54-slot chest menu for one team and turns clicks on its buttons into team commands or
 * chat hints. open() first fills every slot with grey glass filler. It then overwrites seven fixed
 * slots with buttons whose lore reflects the team and the viewer at that moment. open() shares
 * only the configured title with onClick and onDrag: any view with that title is locked against
 * moving items. onClick maps the clicked top-inventory slot back to the same slot numbers open()
 * used, so the two must change together. Most buttons close the menu and then either run a /team
 * subcommand as the player or send usage text.
 */
package com.quavario.teamsystem.gui;

import com.quavario.teamsystem.TeamSystem;
import com.quavario.teamsystem.managers.LanguageManager;
import com.quavario.teamsystem.models.Team;
import com.quavario.teamsystem.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Menu for one team, built per viewer in open(). Click and drag events are matched only by view
 * title, so any inventory with this exact title is handled as this menu.
 * Every team's menu is registered, so a click acts only for a member of this menu's team.
 */
public class TeamGUI implements Listener {

    private final TeamSystem plugin;
    private final Team team;
    private final LanguageManager lang;
    /**
     * Resolved once from config key gui.title with colour codes translated. open() uses it as the
     * inventory title and both handlers compare view titles to it exactly, so a changed config
     * value only affects instances built afterwards.
     */
    private final String guiTitle;

    public TeamGUI(TeamSystem plugin, Team team) {
        this.plugin = plugin;
        this.team = team;
        this.lang = plugin.getLanguageManager();
        this.guiTitle = ColorUtils.translate(plugin.getConfig().getString("gui.title", "§aTeam System"));
    }

    public void open(Player player) {
        // 54 slots are six rows of nine, and slot n sits in row n / 9, column n % 9. Slot 10 is
        // row 1, column 1 and slot 28 is row 3, column 1, both zero-based. No holder is given, so
        // only the title identifies this menu to the handlers.
        Inventory inv = Bukkit.createInventory(null, 54, guiTitle);

        ItemStack glassPane = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta glassMeta = glassPane.getItemMeta();
        glassMeta.setDisplayName(" ");
        glassPane.setItemMeta(glassMeta);

        // Every slot gets the filler first. The buttons below replace single slots, and the rest
        // stay glass, which onClick ignores by its material.
        for (int i = 0; i < 54; i++) {
            inv.setItem(i, glassPane);
        }

        ItemStack prefixItem = new ItemStack(Material.PAPER);
        ItemMeta prefixMeta = prefixItem.getItemMeta();
        prefixMeta.setDisplayName(ColorUtils.translate("&e&lTeam Prefix verwalten"));
        List<String> prefixLore = new ArrayList<>();
        prefixLore.add(ColorUtils.translate("&7Verwalte deinen"));
        prefixLore.add(ColorUtils.translate("&7Team Prefix"));
        prefixLore.add("");
        // The current value shown here is the team name, not a separately stored prefix.
        prefixLore.add(ColorUtils.translate("&7Aktuell: &e" + team.getName()));
        prefixMeta.setLore(prefixLore);
        prefixItem.setItemMeta(prefixMeta);
        inv.setItem(10, prefixItem);

        ItemStack homeItem = new ItemStack(Material.ENDER_PEARL);
        ItemMeta homeMeta = homeItem.getItemMeta();
        homeMeta.setDisplayName(ColorUtils.translate("&d&lTeam Home"));
        List<String> homeLore = new ArrayList<>();
        // This lore is fixed when the menu opens, but onClick checks hasHome again at click time,
        // so the click follows a home set or removed in between.
        if (team.hasHome()) {
            homeLore.add(ColorUtils.translate("&7Klicke um zum"));
            homeLore.add(ColorUtils.translate("&7Team Home zu teleportieren"));
        } else {
            homeLore.add(ColorUtils.translate("&cKein Home gesetzt!"));
            homeLore.add(ColorUtils.translate("&7Nutze /team sethome"));
        }
        homeMeta.setLore(homeLore);
        homeItem.setItemMeta(homeMeta);
        inv.setItem(12, homeItem);

        ItemStack ecItem = new ItemStack(Material.ENDER_CHEST);
        ItemMeta ecMeta = ecItem.getItemMeta();
        ecMeta.setDisplayName(ColorUtils.translate("&5&lTeam EnderChest"));
        List<String> ecLore = new ArrayList<>();
        ecLore.add(ColorUtils.translate("&7Klicke um die"));
        ecLore.add(ColorUtils.translate("&7Team EnderChest zu öffnen"));
        ecMeta.setLore(ecLore);
        ecItem.setItemMeta(ecMeta);
        inv.setItem(14, ecItem);

        ItemStack bankItem = new ItemStack(Material.EMERALD);
        ItemMeta bankMeta = bankItem.getItemMeta();
        bankMeta.setDisplayName(ColorUtils.translate("&a&lTeam Bank"));
        List<String> bankLore = new ArrayList<>();
        // String.format uses the JVM default locale, so a balance of 12.5 shows as 12.50, or as
        // 12,50 under a locale with a decimal comma.
        bankLore.add(ColorUtils.translate("&7Kontostand: &a$" + String.format("%.2f", team.getBalance())));
        bankLore.add("");
        bankLore.add(ColorUtils.translate("&7Nutze /team bank"));
        bankLore.add(ColorUtils.translate("&7um Geld zu verwalten"));
        bankMeta.setLore(bankLore);
        bankItem.setItemMeta(bankMeta);
        inv.setItem(16, bankItem);

        ItemStack playerItem = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta playerMeta = playerItem.getItemMeta();
        playerMeta.setDisplayName(ColorUtils.translate("&b&lSpieler verwalten"));
        List<String> playerLore = new ArrayList<>();
        playerLore.add(ColorUtils.translate("&7Verwalte Team-Mitglieder"));
        playerLore.add("");
        playerLore.add(ColorUtils.translate("&7Nutze /team invite"));
        playerLore.add(ColorUtils.translate("&7Nutze /team kick"));
        playerMeta.setLore(playerLore);
        playerItem.setItemMeta(playerMeta);
        inv.setItem(28, playerItem);

        ItemStack roleItem = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta roleMeta = roleItem.getItemMeta();
        roleMeta.setDisplayName(ColorUtils.translate("&6&lTeam Rollen verwalten"));
        List<String> roleLore = new ArrayList<>();
        roleLore.add(ColorUtils.translate("&7Verwalte Team-Rollen"));
        roleLore.add("");
        // Shows the viewer's own role in this team, looked up by UUID and printed as the enum
        // constant name.
        roleLore.add(ColorUtils.translate("&7Deine Rolle: &e" + team.getRole(player.getUniqueId()).name()));
        roleLore.add("");
        roleLore.add(ColorUtils.translate("&7Nutze /team role"));
        roleMeta.setLore(roleLore);
        roleItem.setItemMeta(roleMeta);
        inv.setItem(30, roleItem);

        // Slot 34 holds either the disband or the leave button, depending on whether the viewer
        // leads the team when the menu opens.
        if (team.isLeader(player.getUniqueId())) {
            ItemStack disbandItem = new ItemStack(Material.TNT);
            ItemMeta disbandMeta = disbandItem.getItemMeta();
            disbandMeta.setDisplayName(ColorUtils.translate("&c&lTeam auflösen"));
            List<String> disbandLore = new ArrayList<>();
            disbandLore.add(ColorUtils.translate("&7Klicke um dein"));
            disbandLore.add(ColorUtils.translate("&7Team aufzulösen"));
            disbandLore.add("");
            disbandLore.add(ColorUtils.translate("&c&lWARNUNG: Dies kann nicht"));
            disbandLore.add(ColorUtils.translate("&c&lrückgängig gemacht werden!"));
            disbandMeta.setLore(disbandLore);
            disbandItem.setItemMeta(disbandMeta);
            inv.setItem(34, disbandItem);
        } else {
            ItemStack leaveItem = new ItemStack(Material.RED_BED);
            ItemMeta leaveMeta = leaveItem.getItemMeta();
            leaveMeta.setDisplayName(ColorUtils.translate("&c&lTeam verlassen"));
            List<String> leaveLore = new ArrayList<>();
            leaveLore.add(ColorUtils.translate("&7Klicke um das"));
            leaveLore.add(ColorUtils.translate("&7Team zu verlassen"));
            leaveMeta.setLore(leaveLore);
            leaveItem.setItemMeta(leaveMeta);
            inv.setItem(34, leaveItem);
        }

        player.openInventory(inv);
    }

    /**
     * Order matters. Non-player clickers and other views are ignored, the event is cancelled, and
     * only then are empty, filler and bottom-inventory clicks filtered out.
     * Clicks by players outside this menu's team are cancelled but not acted on.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }

        String title = event.getView().getTitle();
        if (!title.equals(guiTitle)) {
            return;
        }

        event.setCancelled(true);

        Player player = (Player) event.getWhoClicked();
        // Uses != rather than equals, so this listener acts only while TeamManager maps the player
        // to this very Team object. A player without a team yields null and is skipped.
        if (plugin.getTeamManager().getPlayerTeam(player.getUniqueId()) != team) {
            return;
        }

        ItemStack clicked = event.getCurrentItem();

        if (clicked == null || clicked.getType() == Material.AIR) {
            return;
        }

        if (clicked.getType() == Material.GRAY_STAINED_GLASS_PANE) {
            return;
        }

        int slot = event.getSlot();

        // getSlot is relative to the clicked inventory. Without this check, a click on slot 10 of
        // the player's own inventory would trigger the prefix button.
        if (event.getClickedInventory() != event.getView().getTopInventory()) {
            return;
        }

        if (slot == 10) {
            player.closeInventory();
            player.sendMessage(lang.getPrefix() + " §7Team Prefix Verwaltung kommt bald!");
        } else if (slot == 12) {
            player.closeInventory();
            if (team.hasHome()) {
                // performCommand takes the command line without its leading slash and runs it as
                // if the player had typed it.
                player.performCommand("team home");
            } else {
                player.sendMessage(lang.getPrefix() + " §cKein Home gesetzt! Nutze /team sethome");
            }
        } else if (slot == 14) {
            player.closeInventory();
            player.performCommand("team ec");
        } else if (slot == 16) {
            player.closeInventory();
            player.performCommand("team bank");
        } else if (slot == 28) {
            player.closeInventory();
            player.sendMessage(lang.getPrefix() + " §7Nutze: §a/team invite <spieler>");
            player.sendMessage(lang.getPrefix() + " §7Nutze: §a/team kick <spieler>");
        } else if (slot == 30) {
            player.closeInventory();
            player.sendMessage(lang.getPrefix() + " §7Nutze: §a/team role <spieler> <rolle>");
            player.sendMessage(lang.getPrefix() + " §7Rollen: §eMEMBER, MODERATOR, ADMIN");
        } else if (slot == 34) {
            player.closeInventory();
            // Leadership is checked again here rather than relying on which item was placed at
            // open time. A player who lost or gained leadership since opening therefore runs the
            // matching command.
            if (team.isLeader(player.getUniqueId())) {
                player.performCommand("team disband");
            } else {
                player.performCommand("team leave");
            }
        }
    }

    /**
     * Cancels drags for any player in a view with this title, with no team check. Drags arrive as
     * their own event type and can spread items over several slots, so the click handler alone
     * would not block them.
     */
    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }

        String title = event.getView().getTitle();
        if (!title.equals(guiTitle)) {
            return;
        }

        event.setCancelled(true);
    }
}
