// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) { super(EntityTypes.PLAYER, level); }
    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }
    /**
     * These print to the console instead of sending the text to the player's client.
     */
    public void sendSystemMessage(Component message) { System.out.println("[chat] " + message.getString()); }
    public void sendOverlayMessage(Component message) { System.out.println("[overlay] " + message.getString()); }
}
