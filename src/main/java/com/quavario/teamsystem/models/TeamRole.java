/*
 * Fixed team ranks, each holding a set of permission strings tested with hasPermission; each
 * rank's set is a subset of the rank above it, and text is parsed to a rank with MEMBER as the
 * fallback.
 */
package com.quavario.teamsystem.models;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum TeamRole {
    LEADER(new String[]{
        "team.invite", "team.kick", "team.disband", "team.sethome",
        "team.bank.deposit", "team.bank.withdraw", "team.ec.access",
        "team.role.set"
    }),
    ADMIN(new String[]{
        "team.invite", "team.kick", "team.sethome",
        "team.bank.deposit", "team.bank.withdraw", "team.ec.access"
    }),
    MODERATOR(new String[]{
        "team.invite", "team.sethome", "team.bank.deposit", "team.ec.access"
    }),
    MEMBER(new String[]{
        "team.bank.deposit", "team.ec.access"
    });

    private final Set<String> permissions;

    TeamRole(String[] permissions) {
        // Copied into a HashSet so lookups are constant time and duplicate strings collapse.
        this.permissions = new HashSet<>(Arrays.asList(permissions));
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public Set<String> getPermissions() {
        // Returns a copy so callers cannot alter the set shared by every use of this constant.
        return new HashSet<>(permissions);
    }

    public static TeamRole fromString(String role) {
        try {
            // Uppercasing lets "admin" or "Admin" match ADMIN; a name matching no constant throws
            // and falls to MEMBER.
            return TeamRole.valueOf(role.toUpperCase());
        } catch (IllegalArgumentException e) {
            return MEMBER;
        }
    }
}
