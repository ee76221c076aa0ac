// Stand-in for Forge's BusGroup.
package net.minecraftforge.eventbus.api.bus;

import java.util.*;

public final class BusGroup {
    private final List<Runnable> registrations = new ArrayList<>();
    public void addRegistration(Runnable registration) { registrations.add(registration); }
    public void fireRegistration() { registrations.forEach(Runnable::run); }
}
