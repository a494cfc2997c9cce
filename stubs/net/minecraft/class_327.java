package net.minecraft;

/** Stand-in for the text renderer; the stand-in draws text as lines of the console. */
public class class_327 {
}
