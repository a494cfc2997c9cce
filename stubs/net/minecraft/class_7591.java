package net.minecraft;

/** Stand-in for a chat message's indicator; the stand-in client sends none. */
public class class_7591 {
}
