/*
 * Tests how ResourceCloser.closeResource chooses what to do by type. An AutoCloseable is closed
 * even when it is also an executor. Other executors are shut down and awaited, but the common
 * ForkJoin pool is left running. A TypedArray is recycled, and any other type gets
 * IllegalArgumentException. A failing close must surface the original exception object, not a
 * wrapper.
 */
package app.resources

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ResourceCloserTest {

    /** An executor that is also AutoCloseable, remembering which of the two it was asked to do. */
    private class CloseableExecutor : AbstractExecutorService(), AutoCloseable {
        var closed = false
        var shutDown = false
        override fun close() { closed = true }
        override fun shutdown() { shutDown = true }
        override fun shutdownNow(): MutableList<Runnable> { shutDown = true; return mutableListOf() }
        override fun isShutdown() = shutDown
        override fun isTerminated() = shutDown
        override fun awaitTermination(timeout: Long, unit: TimeUnit) = true
        /**
         * Runs each command inline, so no thread is started and awaiting termination has nothing
         * to wait for.
         */
        override fun execute(command: Runnable) = command.run()
    }

    @Test
    fun autoCloseablesAreClosedEvenWhenTheyAreExecutors() {
        val executor = CloseableExecutor()

        ResourceCloser.closeResource(executor)

        assertTrue(executor.closed)
        // Closed but not shut down shows that the AutoCloseable branch wins over the executor
        // branch.
        assertFalse(executor.shutDown)
    }

    @Test
    fun executorsAreShutDownAndAwaitedButTheCommonPoolIsLeftAlone() {
        val executor = Executors.newSingleThreadExecutor()
        // A 50 ms task is still running when closeResource is called, so isTerminated being true
        // right after it shows the call waited instead of only shutting down.
        executor.execute { Thread.sleep(50) }

        ResourceCloser.closeResource(executor)
        ResourceCloser.closeResource(ForkJoinPool.commonPool())

        assertTrue(executor.isTerminated)
        assertFalse(ForkJoinPool.commonPool().isShutdown)
    }

    @Test
    fun typedArraysAreRecycled() {
        val typedArray = RuntimeEnvironment.getApplication()
            .obtainStyledAttributes(intArrayOf(android.R.attr.textColor))

        ResourceCloser.closeResource(typedArray)

        // Recycling an already recycled TypedArray throws, and that is how the test sees the first
        // recycle happened.
        assertThrows(RuntimeException::class.java) { typedArray.recycle() }
    }

    @Test
    fun otherTypesAreRefusedAndCloseFailuresReachTheCallerUnwrapped() {
        assertThrows(IllegalArgumentException::class.java) { ResourceCloser.closeResource("not a resource") }

        val failure = IOException("disk gone")
        val thrown = assertThrows(IOException::class.java) {
            ResourceCloser.closeResource(AutoCloseable { throw failure })
        }
        // assertSame proves the IOException is rethrown as it is, not wrapped.
        assertSame(failure, thrown)
        assertEquals("disk gone", thrown.message)
    }
}
