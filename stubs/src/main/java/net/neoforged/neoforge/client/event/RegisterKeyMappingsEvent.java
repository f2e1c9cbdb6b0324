// Stand-in for NeoForge's RegisterKeyMappingsEvent, posted on the mod bus: adds key mappings to the
// game's.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping keyMapping) {
        Minecraft.getInstance().keyMappings.add(keyMapping);
    }
}
