/*
 * Runnable that calls a Callable once and routes the outcome into source.a: the result goes to q,
 * a FirebaseMLException goes unchanged to p, and any other Exception is wrapped first.
 */
package app.ml.proto;

import com.google.firebase.ml.common.FirebaseMLException;

import java.util.concurrent.Callable;

/**
 * Runs a task and passes its result or failure to a completion source.
 */
public final class TaskRunner implements Runnable {

  public final Callable task;
  public final j.f.a.e.q.h source;

  public TaskRunner(Callable task, j.f.a.e.q.h source) {
    this.task = task;
    this.source = source;
  }

  @Override
  public final void run() {
    final Callable task = this.task;
    final j.f.a.e.q.h source = this.source;
    try {
      Object result = task.call();
      source.a.q(result);
    } catch (FirebaseMLException ex) {
      source.a.p(ex);
    } catch (Exception ex) {
      FirebaseMLException finalException;
      // Wraps with code 13 and keeps the original as the cause; Errors are not caught and
      // propagate out of run.
      finalException =
          new FirebaseMLException(
              "Internal error has occurred when executing Firebase ML tasks", 13, ex);
      source.a.p(finalException);
    }
  }
}
