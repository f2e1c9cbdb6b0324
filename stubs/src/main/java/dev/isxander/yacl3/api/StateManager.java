// Stand-in for YACL's StateManager: an instant one applies each change to the binding at once.
package dev.isxander.yacl3.api;

public record StateManager<T>(Binding<T> binding, boolean instant) {
    public static <T> StateManager<T> createInstant(Binding<T> binding) {
        return new StateManager<>(binding, true);
    }
}
