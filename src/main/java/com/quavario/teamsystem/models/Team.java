/*
 * Holds one team's in-memory state: a fixed name and leader, the member set, per-member roles, a
 * bank balance, a home and a shared ender chest. The leader joins the member set at construction
 * and always reads as LEADER from getRole, while other members read as MEMBER until given a role;
 * removing a member also drops its role. The ender chest is created on first request and then
 * reused, so every caller gets the same inventory.
 */
package com.quavario.teamsystem.models;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;

public class Team {

    private final String name;
    private final UUID leader;
    /**
     * A LinkedHashSet keeps members in joining order, leader first.
     */
    private final Set<UUID> members = new LinkedHashSet<>();
    private final Map<UUID, TeamRole> roles = new HashMap<>();
    private double balance;
    private Location home;
    private Inventory enderChest;

    public Team(String name, UUID leader) {
        this.name = name;
        this.leader = leader;
        members.add(leader);
    }

    public String getName() {
        return name;
    }

    public UUID getLeader() {
        return leader;
    }

    public boolean isLeader(UUID uuid) {
        return leader.equals(uuid);
    }

    /**
     * Returns the live set, so a caller that changes it changes the team.
     */
    public Set<UUID> getMembers() {
        return members;
    }

    public int getMemberCount() {
        return members.size();
    }

    public void addMember(UUID uuid) {
        members.add(uuid);
    }

    public void removeMember(UUID uuid) {
        members.remove(uuid);
        roles.remove(uuid);
    }

    public TeamRole getRole(UUID uuid) {
        return isLeader(uuid) ? TeamRole.LEADER : roles.getOrDefault(uuid, TeamRole.MEMBER);
    }

    public void setRole(UUID uuid, TeamRole role) {
        roles.put(uuid, role);
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public Location getHome() {
        return home;
    }

    public void setHome(Location home) {
        this.home = home;
    }

    public boolean hasHome() {
        return home != null;
    }

    public Inventory getEnderChest() {
        if (enderChest == null) {
            enderChest = Bukkit.createInventory(null, 27, "§5Team EnderChest");
        }
        return enderChest;
    }
}
