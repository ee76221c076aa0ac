// Stand-in for Minecraft's TagKey.
package net.minecraft.tags;

import java.util.Set;

/**
 * Members are fixed here, while Minecraft's TagKey only names a tag filled from data packs.
 */
public final class TagKey<T> {
    private final Set<T> members;
    @SafeVarargs
    public TagKey(T... members) { this.members = Set.of(members); }
    public boolean contains(T value) { return members.contains(value); }
}
