package com.valtavo.core.command;

/**
 * Shell commands that a Connection runs in order; every line they print, output and errors,
 * is handed to commandOutput, which callers override.
 */
public class CommandTask {
    final int id;
    final String[] commands;
    /**
     * Set only by Connection.execute once its line loop ends. It stays false when sending a
     * command throws.
     */
    boolean done;

    /**
     * Lines are always handed back on the thread that executes the task; callers pass false for
     * handler, and no other delivery is offered.
     */
    public CommandTask(int id, boolean handler, String[] commands) {
        this.id = id;
        this.commands = commands;
    }

    /**
     * Does nothing, so lines are dropped unless a subclass overrides this.
     */
    public void commandOutput(int id, String line) {
    }

    public boolean isDone() {
        return done;
    }
}
