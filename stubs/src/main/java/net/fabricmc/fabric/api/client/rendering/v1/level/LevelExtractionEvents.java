// Stand-in for Fabric API's LevelExtractionEvents: fired once a frame, after the level is extracted.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class LevelExtractionEvents {
    public static final Event<EndExtraction> END_EXTRACTION = new Event<>(listeners -> client -> {
        for (EndExtraction listener : listeners) listener.endExtraction(client);
    });

    @FunctionalInterface
    public interface EndExtraction {
        void endExtraction(Minecraft client);
    }
}
