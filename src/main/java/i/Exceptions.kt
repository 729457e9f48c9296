package i

/**
 * Adds [exception] to the exceptions suppressed by this one, unless both are the same instance.
 */
fun Throwable.addSuppressed(exception: Throwable) {
    // This compares references, not equals: an equal but distinct exception is still added.
    if (this !== exception)
        i.w.b.a.a(this, exception)
}
