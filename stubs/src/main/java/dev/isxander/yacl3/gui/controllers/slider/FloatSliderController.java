// Stand-in for YACL's FloatSliderController: a number held to its range and step.
package dev.isxander.yacl3.gui.controllers.slider;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

public record FloatSliderController(Option<Float> option, float min, float max, float interval,
                                    Function<Float, Component> valueFormatter) implements Controller<Float> {
    public FloatSliderController(Option<Float> option, float min, float max, float interval) {
        this(option, min, max, interval, value -> Component.literal(String.format("%.2f", value)));
    }

    @Override
    public Component formatValue() {
        return valueFormatter.apply(option.pendingValue());
    }

    @Override
    public void setFromString(String value) {
        double steps = Math.round((Float.parseFloat(value) - min) / interval);
        option.requestSet(Math.clamp((float) (min + steps * interval), min, max));
    }
}
