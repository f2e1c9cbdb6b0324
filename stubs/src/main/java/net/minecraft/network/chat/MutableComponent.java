// Stand-in for the game's MutableComponent: text with siblings, a colour and bold.
// toString marks the style as drawn: {colour:text} and **bold**.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, JsonObject> LANGUAGES = new HashMap<>();

    private final String text;
    private final String key;
    private final List<Component> siblings = new ArrayList<>();
    private TextColor color;
    private boolean bold;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String sibling) {
        return append(Component.literal(sibling));
    }

    public MutableComponent withStyle(ChatFormatting format) {
        bold |= format == ChatFormatting.BOLD;
        return this;
    }

    public MutableComponent withColor(TextColor color) {
        this.color = color;
        return this;
    }

    /** Any dot-separated part of the key may name the namespace whose language file holds it. */
    private String contents() {
        if (text != null) return text;
        // Unlike the game, which merges all loaded language files into one table, this stub looks
        // only in the files of namespaces that appear as parts of the key, so a key whose text
        // sits in another namespace's file stays untranslated.
        for (String namespace : key.split("\\.")) {
            JsonObject language = LANGUAGES.computeIfAbsent(namespace, MutableComponent::load);
            if (language.has(key)) return language.get(key).getAsString();
        }
        return key;
    }

    private static JsonObject load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) return new JsonObject();
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Broken language file " + path, e);
        }
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(contents());
        for (Component sibling : siblings) result.append(sibling.getString());
        return result.toString();
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(contents());
        for (Component sibling : siblings) result.append(sibling);
        String styled = bold ? "**" + result + "**" : result.toString();
        return color == null ? styled : "{" + color.name() + ":" + styled + "}";
    }
}
