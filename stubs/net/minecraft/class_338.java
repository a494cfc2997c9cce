package net.minecraft;

/** Stand-in for the chat HUD: a message added to it is printed, after the mixins' HEAD injects have run. */
public class class_338 {
    public void method_44811(class_2561 message, class_7469 signature, class_7591 indicator) {
        StandInClient.runInjects(this, "method_44811", message, signature, indicator);
        System.out.println("[chat] " + message.getString());
    }
}
