package net.minecraft;

/** Stand-in for a button: a label, what a press does, and whether it is active and visible. */
public class class_4185 {
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private final PressAction onPress;
    private class_2561 message;
    private int x;
    private int y;

    private class_4185(class_2561 message, PressAction onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) {
        return new Builder(new class_4185(message, onPress));
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    String label() {
        return message.getString();
    }

    void press() {
        onPress.onPress(this);
    }

    /** A hidden button is not drawn, as in the game; an inactive one is marked. */
    void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) {
            context.draw(x, y, "(" + label() + ")" + (field_22763 ? "" : " (inactive)"));
        }
    }

    @FunctionalInterface
    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static class Builder {
        private final class_4185 button;

        private Builder(class_4185 button) {
            this.button = button;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            button.x = x;
            button.y = y;
            return this;
        }

        public class_4185 method_46431() {
            return button;
        }
    }
}
