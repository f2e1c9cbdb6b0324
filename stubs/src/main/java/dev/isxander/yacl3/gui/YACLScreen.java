// Stand-in for YACL's config screen: draws every category, group and option with its value and
// description; the host sets an option by its shown name, presses a button option and saves.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class YACLScreen extends Screen {
    private final YetAnotherConfigLib config;
    private final Screen parent;
    private int y;

    public YACLScreen(YetAnotherConfigLib config, Screen parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
    }

    public List<Option<?>> options() {
        return config.categories().stream().flatMap(c -> c.groups().stream()).flatMap(g -> g.options().stream()).toList();
    }

    private Option<?> option(String name) {
        return options().stream().filter(o -> o.name().getString().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No option named '" + name + "'"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Resetting y restarts the listing at the top each frame. Unlike YACL, which lays out tabs
        // and widgets, this stub draws plain text lines: a button option as [name] and any other
        // option as name: value.
        y = 0;
        for (ConfigCategory category : config.categories()) {
            line(graphics, Component.literal("# ").append(category.name()));
            for (OptionGroup group : category.groups()) {
                line(graphics, Component.literal("## ").append(group.name()));
                describe(graphics, group.description());
                for (Option<?> option : group.options()) {
                    line(graphics, option instanceof ButtonOption ? Component.literal("[").append(option.name()).append("]")
                            : Component.literal("").append(option.name()).append(": ").append(option.controller().formatValue()));
                    describe(graphics, option.description());
                }
            }
        }
    }

    private void line(GuiGraphicsExtractor graphics, Component text) {
        graphics.text(font, text, 0, y, -1, false);
        y += font.lineHeight;
    }

    private void describe(GuiGraphicsExtractor graphics, OptionDescription description) {
        for (Component text : description.text()) line(graphics, Component.literal("    ").append(text));
    }

    public void set(String name, String value) {
        option(name).controller().setFromString(value);
    }

    @Override
    public boolean click(String name) {
        if (option(name) instanceof ButtonOption button) {
            button.press(this);
            return true;
        }
        return false;
    }

    /** Applies every pending value to its binding, then runs the save callback. */
    public void save() {
        options().forEach(Option::applyValue);
        config.saveFunction().run();
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(parent);
    }
}
