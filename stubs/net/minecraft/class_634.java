package net.minecraft;

/** Stand-in for the player's connection: a chat message sent to the server is printed. */
public class class_634 {
    public void method_45729(String message) {
        System.out.println("sent: " + message);
    }
}
