/*
 * Drives the plugin end to end through StandInServer: every test loads it afresh in a temporary
 * folder, brings alice, bob and carol online, and starts with alice leading team Alpha and bob
 * accepted into it. Commands go through performCommand, and outcomes are read from the last chat
 * message a player received, from team state fetched through the TeamManager, from whether fired
 * events end up cancelled, and from placeholder output.
 */
package com.quavario.teamsystem;

import static org.junit.jupiter.api.Assertions.*;

import com.quavario.teamsystem.models.TeamRole;

import java.io.File;
import java.nio.file.*;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class TeamSystemTest {
    @TempDir
    File dir;
    TeamSystem plugin;
    Player alice;
    Player bob;
    Player carol;

    @BeforeEach
    void start() throws Exception {
        // load clears the static server state first, so no player, listener or economy account
        // carries over between tests.
        plugin = (TeamSystem) StandInServer.load(dir);
        alice = StandInServer.join("alice");
        bob = StandInServer.join("bob");
        carol = StandInServer.join("carol");
        alice.performCommand("team create Alpha");
        alice.performCommand("team invite bob");
        // Bob's acceptance is itself asserted, so every test starts from a two-member team.
        expect(bob, "team accept", "beigetreten");
    }

    /**
     * Only the newest message is checked, by substring; the command doubles as the failure
     * message.
     */
    private void expect(Player player, String command, String answer) {
        player.performCommand(command);
        assertTrue(player.messages.get(player.messages.size() - 1).contains(answer), command);
    }

    private TeamRole role(Player player) {
        // Fetches Alpha by the lowercase name alpha, so these checks rely on the manager finding
        // teams regardless of case.
        return plugin.getTeamManager().getTeam("alpha").getRole(player.getUniqueId());
    }

    private Inventory top(Player player) {
        return player.getOpenInventory().getTopInventory();
    }

    private boolean cancelled(Event event) {
        // Fires through the plugin manager so the plugin's listeners run, then reports whether any
        // of them cancelled the event.
        Bukkit.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    @Test
    void teamsSurviveRestart() throws Exception {
        assertTrue(new File(dir, "plugins/TeamSystem/config.yml").exists());
        alice.performCommand("team role bob admin");
        alice.performCommand("team bank deposit 25");
        alice.location = new Location(Bukkit.getWorld("world"), 7, 70, -3);
        alice.performCommand("team sethome");
        plugin.onDisable();
        Files.writeString(new File(dir, "plugins/TeamSystem/teams.yml").toPath(), "Beta: {leader: " + carol.getUniqueId()
                + ", members: [" + carol.getUniqueId() + "], roles: {x: ADMIN}}", StandardOpenOption.APPEND);
        plugin = (TeamSystem) StandInServer.load(dir);
        // Alice hitting carol stays uncancelled because they are in different teams after the
        // reload.
        assertFalse(cancelled(new EntityDamageByEntityEvent(alice, carol)));
        assertEquals(TeamRole.LEADER, role(alice));
        assertEquals(TeamRole.ADMIN, role(bob));
        assertEquals("Alpha 25.00 true", PlaceholderAPI.setPlaceholders(bob, "%teamsystem_team% %teamsystem_balance% %teamsystem_has_home%"));
    }

    @Test
    void create() {
        expect(carol, "team create ab", "3 bis 16");
        // ALPHA collides with Alpha, so taken names are compared without regard to case.
        expect(carol, "team create ALPHA", "vergeben");
        // The limit is changed at runtime; with one team already present Beta is refused, so the
        // limit is read on each create.
        plugin.getConfig().set("team.max-teams", 1);
        expect(carol, "team create Beta", "vergeben");
        // Alice already has a team, which is checked before the name.
        expect(alice, "team create Beta", "bereits");
    }

    @Test
    void invite() {
        // Bob is a MEMBER, which lacks team.invite.
        expect(bob, "team invite carol", "keine Rechte");
        plugin.getConfig().set("team.max-members", 2);
        // Two members against a limit of 2 count as full.
        expect(alice, "team invite carol", "voll");
        plugin.getConfig().set("team.max-members", 3);
        alice.performCommand("team invite carol");
        // Carol's quit event must drop her pending invite, so her later accept finds none.
        cancelled(new PlayerQuitEvent(carol));
        expect(carol, "team accept", "Keine Einladung");
    }

    @Test
    void leaveKickAndDisband() {
        expect(alice, "team leave", "/team disband");
        // Kicking oneself as leader gets the leader message, since membership is checked first.
        expect(alice, "team kick alice", "Leader");
        expect(bob, "team disband", "keine Rechte");
        expect(bob, "team leave", "verlassen");
        // Bob rejoins so the kick has a member to remove.
        alice.performCommand("team invite bob");
        bob.performCommand("team accept");
        expect(alice, "team kick bob", "gekickt");
        expect(alice, "team disband", "aufgelöst");
        assertEquals("false", PlaceholderAPI.setPlaceholders(alice, "%teamsystem_has_team%"));
    }

    @Test
    void role() {
        // LEADER cannot be handed out; the reply lists the roles that can.
        expect(alice, "team role bob LEADER", "MEMBER, MODERATOR, ADMIN");
        expect(bob, "team role alice ADMIN", "keine Rechte");
        // Role names are accepted in lower case.
        alice.performCommand("team role bob moderator");
        assertEquals(TeamRole.MODERATOR, role(bob));
    }

    @Test
    void homeAndEnderChest() {
        expect(bob, "team home", "/team sethome");
        expect(bob, "team sethome", "keine Rechte");
        alice.location = new Location(Bukkit.getWorld("world"), 5, 80, 5);
        alice.performCommand("team sethome");
        bob.performCommand("team home");
        // Bob is teleported to alice's stored home at y 80.
        assertEquals(80, bob.getLocation().getY());
        alice.performCommand("team ec");
        bob.performCommand("team ec");
        // Both members get the very same inventory object.
        assertSame(top(alice), top(bob));
    }

    /**
     * Accounts start at 1000: depositing 5000 fails, 100 moves alice and bank from 1000/0 to
     * 900/100, withdrawing 500 exceeds the bank, and withdrawing 40 leaves 60 in the bank and 940
     * for alice.
     */
    @Test
    void bank() {
        expect(alice, "team bank deposit abc", "Ungültig");
        expect(alice, "team bank deposit 0", "größer als 0");
        expect(alice, "team bank deposit 5000", "nicht genug Geld");
        alice.performCommand("team bank deposit 100");
        expect(bob, "team bank withdraw 10", "keine Rechte");
        expect(alice, "team bank withdraw 500", "Teambank");
        expect(alice, "team bank withdraw 40", "60");
        assertEquals(940, Bukkit.getServicesManager().load(Economy.class).getBalance(alice));
    }

    @Test
    void teamChat() {
        // The first toggle turns team chat on: the chat event is cancelled, bob gets it with the
        // [Team] tag and carol, in no team, gets nothing; the second toggle turns it off again.
        alice.performCommand("team chat");
        assertTrue(cancelled(new AsyncPlayerChatEvent(alice, "geheim")));
        assertTrue(bob.messages.contains("[Team] alice: geheim"));
        assertTrue(carol.messages.isEmpty());
        alice.performCommand("team chat");
        assertFalse(cancelled(new AsyncPlayerChatEvent(alice, "offen")));
    }

    @Test
    void menuClickIsHandledOnceByTheClickersTeam() {
        // Carol without a team gets the command list instead of a menu.
        expect(carol, "team", "Befehle");
        carol.performCommand("team create Beta");
        carol.performCommand("team");
        // Opening twice must reuse Alpha's cached menu.
        alice.performCommand("team");
        alice.performCommand("team");
        // Slot 34 shows TNT for the leader and, further down, a red bed for a plain member.
        assertEquals(Material.TNT, top(alice).getItem(34).getType());
        int before = alice.messages.size();
        assertTrue(cancelled(new InventoryDragEvent(alice, alice.getOpenInventory())));
        for (int slot : new int[] {0, 16}) {
            assertTrue(cancelled(new InventoryClickEvent(alice, alice.getOpenInventory(), top(alice), slot)));
        }
        // Two new messages for a drag and two clicks: the drag sends none and each click is
        // answered once, not again by Beta's menu.
        assertEquals(before + 2, alice.messages.size());
        bob.performCommand("team");
        assertEquals(Material.RED_BED, top(bob).getItem(34).getType());
        // Bob clicking the bed leaves the team.
        cancelled(new InventoryClickEvent(bob, bob.getOpenInventory(), top(bob), 34));
        assertNull(plugin.getTeamManager().getPlayerTeam(bob.getUniqueId()));
    }

    @Test
    void friendlyFire() {
        carol.performCommand("team create Beta");
        // Teammates cannot hurt each other by default while members of different teams can;
        // allow-friendly-fire lifts the block.
        assertTrue(cancelled(new EntityDamageByEntityEvent(alice, bob)));
        assertFalse(cancelled(new EntityDamageByEntityEvent(alice, carol)));
        plugin.getConfig().set("team.allow-friendly-fire", true);
        assertFalse(cancelled(new EntityDamageByEntityEvent(alice, bob)));
    }

    @Test
    void placeholders() {
        // Without a team, team reads Kein Team and has_team reads false.
        assertEquals("Kein Team false", PlaceholderAPI.setPlaceholders(carol, "%teamsystem_team% %teamsystem_has_team%"));
        // An unknown key such as x is left as written.
        assertEquals("alice 2 MEMBER %teamsystem_x%", PlaceholderAPI.setPlaceholders(bob, "%teamsystem_leader% %teamsystem_members% %teamsystem_role% %teamsystem_x%"));
    }
}
