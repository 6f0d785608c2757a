package com.drasavan.smputilities.managers;

import com.drasavan.smputilities.SMPUtilities;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Manages trust relationships between players.
 *
 * trusted.get(owner) = set of players the owner has trusted.
 * Trust data is persisted in the plugin config under "trust-data".
 */
public class TrustManager {

    private final SMPUtilities plugin;

    // owner -> set of trusted UUIDs
    private final Map<UUID, Set<UUID>> trusted = new HashMap<>();

    public TrustManager(SMPUtilities plugin) {
        this.plugin = plugin;
        load();
    }

    // ------------------------------------------------------------------ //
    //  Check                                                              //
    // ------------------------------------------------------------------ //

    /**
     * Returns true if {@code other} is trusted by {@code owner}.
     */
    public boolean trusts(UUID owner, UUID other) {
        Set<UUID> set = trusted.get(owner);
        // A missing owner entry means an empty trust list, so anyone with no entries trusts
        // nobody.
        return set != null && set.contains(other);
    }

    /**
     * Returns true if either player has trusted the other.
     */
    public boolean isMutuallyProtected(UUID a, UUID b) {
        // Protection is one-way enough: a single trust from either side covers both directions.
        return trusts(a, b) || trusts(b, a);
    }

    // ------------------------------------------------------------------ //
    //  Mutations                                                          //
    // ------------------------------------------------------------------ //

    /**
     * Adds {@code other} to {@code owner}'s trust list.
     *
     * @return true on success, false if the trust list is full.
     */
    public boolean trust(UUID owner, UUID other) {
        int limit = plugin.getStateManager().getTrustLimit();
        // The owner's set is created before the limit check, so a refused call can leave an empty
        // set in the map.
        Set<UUID> set = trusted.computeIfAbsent(owner, k -> new HashSet<>());

        // A limit of zero or below means unlimited. The check runs before the add, so re-trusting
        // someone already on a full list still returns false.
        if (limit > 0 && set.size() >= limit) return false;

        set.add(other);
        save();
        return true;
    }

    /**
     * Removes {@code other} from {@code owner}'s trust list.
     *
     * @return true if they were on the list.
     */
    public boolean untrust(UUID owner, UUID other) {
        Set<UUID> set = trusted.get(owner);
        if (set == null || !set.contains(other)) return false;

        set.remove(other);
        // Empty sets are dropped so the map and the saved config hold only owners with at least
        // one trusted player.
        if (set.isEmpty()) trusted.remove(owner);
        save();
        return true;
    }

    // ------------------------------------------------------------------ //
    //  Queries                                                            //
    // ------------------------------------------------------------------ //

    /**
     * Returns an unmodifiable view of the trust set for {@code owner}.
     */
    public Set<UUID> getTrustedBy(UUID owner) {
        return Collections.unmodifiableSet(
                trusted.getOrDefault(owner, Collections.emptySet()));
    }

    public int getTrustCount(UUID owner) {
        return trusted.getOrDefault(owner, Collections.emptySet()).size();
    }

    /**
     * Removes all players from {@code owner}'s trust list.
     */
    public void clearAll(UUID owner) {
        trusted.remove(owner);
        save();
    }

    // ------------------------------------------------------------------ //
    //  Persistence                                                        //
    // ------------------------------------------------------------------ //

    private void save() {
        // The whole section is cleared first so owners removed from the map also vanish from the
        // config, not just get overwritten.
        plugin.getConfig().set("trust-data", null);
        for (Map.Entry<UUID, Set<UUID>> entry : trusted.entrySet()) {
            List<String> list = entry.getValue()
                    .stream().map(UUID::toString).toList();
            plugin.getConfig().set("trust-data." + entry.getKey().toString(), list);
        }
        plugin.saveConfig();
    }

    private void load() {
        ConfigurationSection sec = plugin.getConfig().getConfigurationSection("trust-data");
        // No saved section means no trust data yet; the map stays empty.
        if (sec == null) return;

        for (String ownerStr : sec.getKeys(false)) {
            try {
                UUID owner = UUID.fromString(ownerStr);
                List<String> list = sec.getStringList(ownerStr);
                Set<UUID> set = new HashSet<>();
                for (String s : list) {
                    // A bad trusted entry is skipped alone, keeping the rest of that owner's list.
                    try { set.add(UUID.fromString(s)); } catch (IllegalArgumentException ignored) {}
                }
                // Owners whose lists end up empty are not loaded, matching the rule kept by
                // untrust.
                if (!set.isEmpty()) trusted.put(owner, set);
            } catch (IllegalArgumentException ignored) {}
        }
    }
}
