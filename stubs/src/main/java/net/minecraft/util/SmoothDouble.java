// Stand-in for the game's SmoothDouble: smooths a stream of deltas, releasing a share of what it
// holds each call.
package net.minecraft.util;

public class SmoothDouble {
    private double pending;

    public double getNewDeltaValue(double input, double amount) {
        pending += input;
        // Unlike the game's, it does not blend in the previous output.
        double released = pending * Math.min(1.0, amount);
        pending -= released;
        return released;
    }

    public void reset() {
        pending = 0;
    }
}
