// Stand-in for YACL's Option: a named value with a pending copy, a controller and a description
// computed from the pending value.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

public interface Option<T> {
    static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    Component name();

    OptionDescription description();

    Controller<T> controller();

    T pendingValue();

    /** Applied to the binding at once under an instant state manager, else on save. */
    void requestSet(T value);

    void applyValue();

    class Impl<T> implements Option<T> {
        private final Component name;
        private final Function<T, OptionDescription> description;
        private final Binding<T> binding;
        private final boolean instant;
        private final Controller<T> controller;
        private T pendingValue;

        protected Impl(Component name, Function<T, OptionDescription> description, Binding<T> binding, boolean instant,
                       Function<Option<T>, Controller<T>> controller) {
            this.name = name;
            this.description = description;
            this.binding = binding;
            this.instant = instant;
            this.pendingValue = binding.getValue();
            this.controller = controller == null ? null : controller.apply(this);
        }

        public Component name() {
            return name;
        }

        public OptionDescription description() {
            return description.apply(pendingValue);
        }

        public Controller<T> controller() {
            return controller;
        }

        public T pendingValue() {
            return pendingValue;
        }

        public void requestSet(T value) {
            pendingValue = value;
            if (instant) applyValue();
        }

        public void applyValue() {
            binding.setValue(pendingValue);
        }
    }

    class Builder<T> {
        private Component name;
        private Function<T, OptionDescription> description = value -> OptionDescription.of();
        private Binding<T> binding;
        private boolean instant;
        private Function<Option<T>, Controller<T>> controller;

        public Builder<T> name(Component name) {
            this.name = name;
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            this.description = value -> description;
            return this;
        }

        public Builder<T> description(Function<T, OptionDescription> description) {
            this.description = description;
            return this;
        }

        public Builder<T> binding(Binding<T> binding) {
            this.binding = binding;
            return this;
        }

        public Builder<T> stateManager(StateManager<T> stateManager) {
            this.binding = stateManager.binding();
            this.instant = stateManager.instant();
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = option -> controller.apply(option).build();
            return this;
        }

        public Builder<T> customController(Function<Option<T>, Controller<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Option<T> build() {
            // Builds even with no name, binding or controller, where YACL's builder refuses to
            // build without them.
            return new Impl<>(name, description, binding, instant, controller);
        }
    }
}
