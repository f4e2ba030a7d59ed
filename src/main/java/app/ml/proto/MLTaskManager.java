/*
 * Builds a manager around the process-wide TaskExecutor, creating that executor lazily under a
 * lock on the TaskExecutor class. Only the first constructor call's appContext reaches the
 * executor; later managers reuse it.
 */
package app.ml.proto;

public final class MLTaskManager {

    public static MLTaskManager instance;

    public static final j.f.a.e.f.m.i logger = new j.f.a.e.f.m.i("MLTaskManager", "");

    public final TaskExecutor executor;

    public MLTaskManager(j.f.b.g_2 appContext) {
        j.f.a.e.f.m.i executorLogger = TaskExecutor.logger;
        TaskExecutor shared;
        // One executor is shared by all managers.
        synchronized (TaskExecutor.class) {
            if (TaskExecutor.instance == null) {
                TaskExecutor.instance = new TaskExecutor(appContext);
            }
            shared = TaskExecutor.instance;
        }
        executor = shared;
    }

}
