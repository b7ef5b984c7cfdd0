// Stand-in for the image loader's engine submit task, under the name the app's code uses.
package com.b.a.b;

/**
 * Hands a load to the engine's executor for images already on disk, or to the one for the rest.
 */
public class m implements Runnable {
    private final l engine;
    private final o task;

    public m(l engine, o task) {
        this.engine = engine;
        this.task = task;
    }

    @Override
    public void run() {
        engine.a();
        boolean onDisk = engine.configuration.o.a(task.uri()).exists();
        (onDisk ? engine.c : engine.taskExecutor).execute(task);
    }
}
