// Stand-in for Minecraft's AttributeSupplier: an entity type's attributes and their base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public final class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;
    private AttributeSupplier(Map<Attribute, Double> baseValues) { this.baseValues = baseValues; }
    public static Builder builder() { return new Builder(); }
    public Map<Attribute, Double> getBaseValues() { return baseValues; }

    public Map<Attribute, AttributeInstance> createInstances() {
        Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();
        baseValues.forEach((attribute, value) -> instances.put(attribute, new AttributeInstance(value)));
        return instances;
    }

    public static final class Builder {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();
        public Builder add(Attribute attribute, double baseValue) { baseValues.put(attribute, baseValue); return this; }
        public AttributeSupplier build() { return new AttributeSupplier(new LinkedHashMap<>(baseValues)); }
    }
}
