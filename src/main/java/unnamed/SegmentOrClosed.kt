/*
 * Wraps either a segment or the closed marker from Symbols; check isClosed first, since reading
 * segment throws when closed.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_TYPE_PARAMETER_BOUND")
package unnamed

import kotlinx.coroutines.internal.Segment

@JvmInline
value class SegmentOrClosed<S : Segment<S>>(val value: Any?) {

    val isClosed: Boolean
        get() = value === Symbols.closed()

    @Suppress("UNCHECKED_CAST")
    val segment: S
        get() = if (value === Symbols.closed()) error("Does not contain segment") else value as S
}
