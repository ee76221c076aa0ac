// Stand-in for Minecraft's ValueInput.
package net.minecraft.world.level.storage;

import java.util.Map;

public class ValueInput {
    private final Map<String, Object> values;
    /**
     * Minecraft's ValueInput is an interface; here it copies a ValueOutput's entries.
     */
    public ValueInput(ValueOutput saved) { this.values = Map.copyOf(saved.values); }

    private <T> T get(String key, Class<T> type, T fallback) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    public String getStringOr(String key, String fallback) { return get(key, String.class, fallback); }
    public boolean getBooleanOr(String key, boolean fallback) { return get(key, Boolean.class, fallback); }
    public int getIntOr(String key, int fallback) { return get(key, Integer.class, fallback); }
    public double getDoubleOr(String key, double fallback) { return get(key, Double.class, fallback); }
}
