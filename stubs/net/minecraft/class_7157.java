package net.minecraft;

/** Stand-in for the registry access handed to command registration; the mod calls none of its members. */
public class class_7157 {
}
