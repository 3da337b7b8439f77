/*
 * Shuts down an executor and blocks until it has terminated, waiting in one-day slices. The first
 * interrupt switches to shutdownNow, but waiting continues afterward. The thread's interrupt flag
 * is restored at the end.
 */
package app.resources;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorShutdown {
    public static void shutdownAndAwait(ExecutorService executor) {
        // Calling shutdown on the common pool has no effect, so awaiting its termination could
        // block indefinitely; it is skipped.
        if (executor == ForkJoinPool.commonPool()) {
            return;
        }

        boolean interrupted = false;
        if (!executor.isTerminated()) {
            executor.shutdown();
            // Wait until terminated; on the first interrupt force shutdown, then keep waiting.
            for (boolean terminated = false; !terminated; ) {
                try {
                    terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    // Later interrupts are swallowed without calling shutdownNow again.
                    if (!interrupted) {
                        executor.shutdownNow();
                        interrupted = true;
                    }
                }
            }
        }

        // Restoring the flag lets callers still see the interrupt that was swallowed during the
        // wait.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
