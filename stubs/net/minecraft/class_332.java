package net.minecraft;

import java.io.PrintStream;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the draw context: drawn text is collected by position and printed row by row, top to bottom. */
public class class_332 {
    private final Map<Integer, Map<Integer, String>> rows = new TreeMap<>();

    void draw(int x, int y, String text) {
        rows.computeIfAbsent(y, row -> new TreeMap<>()).merge(x, text, (left, right) -> left + "  " + right);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        draw(centerX - text.getString().length() * 3, y, text.getString());
    }

    public void method_25303(class_327 renderer, String text, int x, int y, int color) {
        draw(x, y, text);
    }

    void print(PrintStream out) {
        rows.values().forEach(row -> out.println(String.join("  ", row.values())));
    }
}
