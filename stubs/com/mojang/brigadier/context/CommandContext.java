package com.mojang.brigadier.context;

/** Stand-in for Brigadier's command context; the mod calls none of its members. */
public class CommandContext<S> {
}
