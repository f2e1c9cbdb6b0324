// Stand-in for NeoForge's ExtractLevelRenderStateEvent: posted once a frame.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class ExtractLevelRenderStateEvent extends Event {
}
