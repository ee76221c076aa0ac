// Stand-in for Minecraft's client.
package net.minecraft.client;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance = new Minecraft();
    public Player player;
    public final Options options = new Options();
    private final SoundManager soundManager = new SoundManager();
    public static Minecraft getInstance() { return instance; }

    /**
     * Not in Minecraft; swaps in a fresh client for getInstance.
     */
    public static Minecraft reset() { instance = new Minecraft(); return instance; }
    public SoundManager getSoundManager() { return soundManager; }
}
