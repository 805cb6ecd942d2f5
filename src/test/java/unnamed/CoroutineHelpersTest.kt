/*
 * Tests four coroutine helpers: CompletableKt.create, ActionCoroutine's removal,
 * MainDispatchers.getMainDispatcher and SegmentOrClosed. The file-wide suppressions and opt-in let
 * the tests subclass Segment and use LockFreeLinkedListHead and DefaultExecutor, which
 * kotlinx.coroutines keeps internal. The dispatcher test loads a second copy of the classes, so
 * the property it sets reaches a MainDispatchers that has not yet read it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DefaultExecutor
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.internal.LockFreeLinkedListHead
import kotlinx.coroutines.internal.Segment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.net.URLClassLoader

class CoroutineHelpersTest {
    /**
     * The smallest concrete segment, with one slot, so SegmentOrClosed can wrap a real one.
     */
    private class TestSegment : Segment<TestSegment>(1, null, 0) {
        override val maxSlots: Int get() = 1
    }

    @Test
    fun createHandsOverTheDeferredAndTakesLateFailuresQuietly() {
        val done = CompletableKt.create<Int> { it.complete(5) }
        assertEquals(5, done.getCompleted())

        var handed: CompletableDeferred<String>? = null
        // This block only keeps the deferred, which shows that create hands its block the very
        // deferred it returns, still active.
        val idle = CompletableKt.create<String> { handed = it }
        assertSame(idle, handed)
        assertTrue(idle.isActive)
        // A failure that arrives after create has returned cancels the deferred without throwing
        // here.
        idle.completeExceptionally(IllegalStateException("late"))
        assertTrue(idle.isCancelled)
    }

    @Test
    fun actionCoroutineDeliversItsElementOnceWhenRemoved() = runBlocking {
        val delivered = mutableListOf<String>()
        lateinit var queued: ActionCoroutine<String>
        lateinit var loose: ActionCoroutine<String>
        // Started undispatched, the body runs up to its suspension at once, so both nodes exist by
        // the next line.
        val waiter = launch(start = CoroutineStart.UNDISPATCHED) {
            suspendCancellableCoroutine<Unit> {
                queued = ActionCoroutine("x", it) { e -> delivered += e }
                loose = ActionCoroutine("y", it) { e -> delivered += e }
            }
        }
        LockFreeLinkedListHead().addLast(queued)
        // Only the node put in the list can be removed, and only once, delivering x; the second
        // removal and the never-added node both give false.
        assertTrue(queued.remove())
        assertFalse(queued.remove())
        assertFalse(loose.remove())
        assertEquals(listOf("x"), delivered)
        // The waiter is never resumed, so it is cancelled to let runBlocking return.
        waiter.cancel()
    }

    @Test
    fun mainDispatcherFallsBackToTheDefaultExecutor() {
        assertSame(DefaultExecutor, MainDispatchers.getMainDispatcher())
        // With the flag on (read once, when the class loads) and no Main dispatcher on the class path.
        val urls = System.getProperty("java.class.path").split(File.pathSeparator).map { File(it).toURI().toURL() }
        System.setProperty("kotlinx.coroutines.main.delay", "true")
        try {
            // Only the platform loader sits above this loader, so it defines fresh copies of the
            // project and library classes; reflection and class names are needed because these are
            // not the test's own types.
            URLClassLoader(urls.toTypedArray(), ClassLoader.getPlatformClassLoader()).use { loader ->
                val fresh = loader.loadClass("unnamed.MainDispatchers")
                assertEquals(true, fresh.getField("useMainDelay").get(null))
                val dispatcher = fresh.getMethod("getMainDispatcher").invoke(null)
                assertEquals("kotlinx.coroutines.DefaultExecutor", dispatcher.javaClass.name)
            }
        } finally {
            // Cleared even when an assertion fails, so later tests do not inherit the flag.
            System.clearProperty("kotlinx.coroutines.main.delay")
        }
    }

    @Test
    fun segmentOrClosedTellsASegmentFromTheClosedMarker() {
        val segment = TestSegment()
        val open = SegmentOrClosed<TestSegment>(segment)
        assertFalse(open.isClosed)
        assertSame(segment, open.segment)
        val closed = SegmentOrClosed<TestSegment>(Symbols.closed())
        assertTrue(closed.isClosed)
        assertEquals("Does not contain segment", runCatching { closed.segment }.exceptionOrNull()?.message)
    }
}
