package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Stand-in for the game client: the player, the joined server, the open screen and the queue of client tasks. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public volatile class_746 field_1724;
    private volatile class_642 server;
    class_437 screen;
    final class_338 chatHud = new class_338();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_642 method_1558() {
        return server;
    }

    /** Queues the task for the client thread, which runs it after the current line or during a wait. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 960, 540);
        }
    }

    void join(String address, String playerName) {
        server = new class_642(address);
        field_1724 = new class_746(playerName);
    }

    void leave() {
        field_1724 = null;
        server = null;
    }

    void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        if (screen != null) {
            screen.method_25393();
        }
    }
}
