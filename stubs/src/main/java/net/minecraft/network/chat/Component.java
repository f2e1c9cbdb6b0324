// Stand-in for the game's Component: chat and screen text, literal or translated.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    /** Resolved through assets/<namespace>/lang/en_us.json on the classpath; the key itself when missing. */
    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key);
    }

    /** The plain text, siblings included. */
    String getString();
}
