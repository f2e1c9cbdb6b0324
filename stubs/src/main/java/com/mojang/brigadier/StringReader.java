// Stand-in for Brigadier's StringReader: a cursor over the command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /** Reads up to the next space. */
    public String readWord() {
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    /** A "quoted string" with \" and \\ escapes, or one word of 0-9 A-Z a-z _ - . + */
    public String readString() throws CommandSyntaxException {
        // At the end of input this throws, where Brigadier returns an empty string.
        if (!canRead()) throw new CommandSyntaxException("Expected string at position " + cursor);
        // Only a double quote opens a quoted string here; Brigadier also accepts a single quote.
        if (peek() != '"') {
            int start = cursor;
            while (canRead() && (Character.isLetterOrDigit(peek()) && peek() < 128 || "_-.+".indexOf(peek()) >= 0)) cursor++;
            return string.substring(start, cursor);
        }
        read();
        StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == '"') return result.toString();
            if (c == '\\') {
                if (!canRead() || (peek() != '"' && peek() != '\\')) {
                    throw new CommandSyntaxException("Invalid escape sequence in quoted string at position " + cursor);
                }
                c = read();
            }
            result.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string at position " + cursor);
    }
}
