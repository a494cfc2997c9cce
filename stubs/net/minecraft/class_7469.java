package net.minecraft;

/** Stand-in for a chat message's signature; the stand-in client sends none. */
public class class_7469 {
}
