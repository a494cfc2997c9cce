package net.minecraft;

/** Stand-in for a text field: a named line of text, cut to its max length, showing its placeholder when empty. */
public class class_342 {
    final String name;
    private final int x;
    private final int y;
    private int maxLength = 32;
    private String text = "";
    private class_2561 placeholder;

    /**
     * Width and height are ignored in this stub, unlike the game, where they set the field's size.
     */
    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        this.name = message.getString();
        this.x = x;
        this.y = y;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        String shown = text.isEmpty() && placeholder != null ? "<" + placeholder.getString() + ">" : text;
        context.draw(x, y, "[" + name + ": " + shown + "]");
    }
}
