package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a screen: its title, size and widgets; opening it through the client sets them up anew. */
public class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected int field_22789;
    protected int field_22790;
    protected class_327 field_22793;
    final List<class_4185> buttons = new ArrayList<>();
    final List<class_342> fields = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        // This stub makes a new renderer on each init, unlike the game, which uses the client's
        // shared text renderer.
        field_22793 = new class_327();
        buttons.clear();
        fields.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected void method_25429(class_342 field) {
        fields.add(field);
    }

    protected class_4185 method_37063(class_4185 button) {
        buttons.add(button);
        return button;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : buttons) {
            button.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public void method_25393() {
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}
