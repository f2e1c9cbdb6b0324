// Stand-in for Kotlin for Forge's KotlinModLoadingContext: the mod bus, a real bus.
package thedarkcolour.kotlinforforge.neoforge;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class KotlinModLoadingContext {
    private static final KotlinModLoadingContext INSTANCE = new KotlinModLoadingContext();

    public final IEventBus kEventBus = BusBuilder.builder().build();

    public static KotlinModLoadingContext get() {
        return INSTANCE;
    }
}
