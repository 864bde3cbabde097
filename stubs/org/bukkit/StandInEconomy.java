// Stand-in for an economy plugin behind Vault: in-memory accounts that start at 1000.
package org.bukkit;

import java.util.*;

import net.milkbowl.vault.economy.*;

/**
 * Withdrawing deposits the negated amount and is refused only when the amount exceeds the current
 * balance.
 */
public class StandInEconomy implements Economy {
    private final Map<UUID, Double> accounts = new HashMap<>();

    public double getBalance(OfflinePlayer player) {
        return accounts.getOrDefault(player.getUniqueId(), 1000.0);
    }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        return amount > getBalance(player) ? new EconomyResponse(false) : depositPlayer(player, -amount);
    }

    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        accounts.put(player.getUniqueId(), getBalance(player) + amount);
        return new EconomyResponse(true);
    }
}
