// Stand-in for Minecraft's permissions.
package net.minecraft.server.permissions;

public record Permissions(int level) {
    public static final Permissions COMMANDS_GAMEMASTER = new Permissions(2);
    public boolean hasPermission(Permissions required) { return level >= required.level; }
}
