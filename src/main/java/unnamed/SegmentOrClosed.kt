package unnamed

@JvmInline
value class SegmentOrClosed<S : oi5<S>>(val value: Any?) {

    val isClosed: Boolean
        get() = value === Symbols.closed()

    @Suppress("UNCHECKED_CAST")
    val segment: S
        get() = if (value === Symbols.closed()) error("Does not contain segment") else value as S
}
