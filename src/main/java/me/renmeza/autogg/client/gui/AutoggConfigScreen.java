/*
 * Builds a settings screen that loads the shared config's keyword, custom message and delay into
 * three input widgets. Typed edits stay in the widgets until Save copies them into the config,
 * saves it and closes. Cancel closes without copying. The ignore-own-messages toggle writes to the
 * config as soon as it is clicked. The Server Presets button opens a child screen that returns
 * here. Closing always hands control back to the screen passed in as parent.
 */
package me.renmeza.autogg.client.gui;

import me.renmeza.autogg.client.config.AutoggConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class AutoggConfigScreen extends class_437 {
    private final class_437 parent;
    private class_342 keywordField;
    private class_342 messageField;
    private class_342 delayField;
    private class_4185 toggleButton;
    private class_4185 serverPresetsButton;
    private int selectedPresetIndex = -1;

    public AutoggConfigScreen(class_437 parent) {
        super(class_2561.method_43470("AutoGG Configuration"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        AutoggConfig config = AutoggConfig.getInstance();

        // Layout is relative to screen size. For example, a 400×240 screen gives centerX 200 and
        // startY 60. Each widget is then 200 wide from x 100 to 300, and the three inputs sit at y
        // 60, 110 and 160.
        int centerX = this.field_22789 / 2;
        int startY = this.field_22790 / 4;

        this.keywordField = new class_342(this.field_22793, centerX - 100, startY, 200, 20, class_2561.method_43470("Keyword"));
        this.keywordField.method_1880(256);
        this.keywordField.method_1852(config.getKeyword());
        // The inputs are registered through a different call than the buttons. They are drawn by
        // hand in the render method below.
        this.method_25429(this.keywordField);

        this.messageField = new class_342(this.field_22793, centerX - 100, startY + 50, 200, 20, class_2561.method_43470("Message"));
        this.messageField.method_1880(256);
        this.messageField.method_1852(config.getCustomMessage());
        this.method_25429(this.messageField);

        this.delayField = new class_342(this.field_22793, centerX - 100, startY + 100, 200, 20, class_2561.method_43470("Delay"));
        // A five-character limit caps typed delays at 99999. A value such as "-1" still fits.
        this.delayField.method_1880(5);
        this.delayField.method_1852(String.valueOf(config.getDelayMs()));
        this.method_25429(this.delayField);

        this.toggleButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Ignore Own Messages: " + (config.isIgnoreOwnMessages() ? "ON" : "OFF")),
                button -> {
                    // This flips the value in the in-memory config at once, independent of Save,
                    // and relabels the same button to match.
                    config.setIgnoreOwnMessages(!config.isIgnoreOwnMessages());
                    button.method_25355(class_2561.method_43470("Ignore Own Messages: " + (config.isIgnoreOwnMessages() ? "ON" : "OFF")));
                }
        ).method_46434(centerX - 100, startY + 150, 200, 20).method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Server Presets"),
                button -> {
                    // The null guard skips navigation if no client is attached. Passing this
                    // screen as parent lets the presets screen return here.
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(new ServerPresetsScreen(this));
                    }
                }
        ).method_46434(centerX - 100, startY + 175, 200, 20).method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Save"),
                button -> {
                    config.setKeyword(this.keywordField.method_1882());
                    config.setCustomMessage(this.messageField.method_1882());
                    try {
                        // Empty, non-numeric or out-of-range text makes parseInt throw. For
                        // example, "abc" or "" falls back to 1000, while "250" sets 250.
                        config.setDelayMs(Integer.parseInt(this.delayField.method_1882()));
                    } catch (NumberFormatException e) {
                        config.setDelayMs(1000);
                    }
                    config.save();
                    // Closing after the save leads back to the parent screen.
                    this.method_25419();
                }
        ).method_46434(centerX - 100, startY + 210, 95, 20).method_46431());

        // Save and Cancel share one row, 95 wide each with a 10-pixel gap. Save spans centerX−100
        // to centerX−5 and Cancel spans centerX+5 to centerX+100.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Cancel"),
                button -> this.method_25419()
        ).method_46434(centerX + 5, startY + 210, 95, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The superclass render runs first, so the title, labels and inputs drawn after it appear
        // on top.
        super.method_25394(context, mouseX, mouseY, delta);

        int centerX = this.field_22789 / 2;
        int startY = this.field_22790 / 4;

        context.method_27534(this.field_22793, this.field_22785, centerX, 20, 0xFFFFFF);
        // Each label sits 12 pixels above its input, matching the 50-pixel steps used in the init
        // method.
        context.method_25303(this.field_22793, "Keyword:", centerX - 100, startY - 12, 0xA0A0A0);
        context.method_25303(this.field_22793, "Custom Message:", centerX - 100, startY + 50 - 12, 0xA0A0A0);
        context.method_25303(this.field_22793, "Delay (ms):", centerX - 100, startY + 100 - 12, 0xA0A0A0);

        this.keywordField.method_25394(context, mouseX, mouseY, delta);
        this.messageField.method_25394(context, mouseX, mouseY, delta);
        this.delayField.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Without a client nothing happens; otherwise the parent screen is shown again instead of
        // closing outright.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }
}
