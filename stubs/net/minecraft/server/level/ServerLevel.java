// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public ServerLevel(MinecraftServer server, long seed) { super(RandomSource.create(seed)); this.server = server; }
    public MinecraftServer getServer() { return server; }

    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count,
                             double xSpread, double ySpread, double zSpread, double speed) {
        // This stub prints instead of sending, and returns count, while Minecraft returns how many
        // players received the particles.
        System.out.println("[particle] " + type.id() + " x" + count);
        return count;
    }
}
