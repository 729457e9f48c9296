package i

public interface Lazy<out T> {

    public val value: T
}

/**
 * The instance itself is the lock, so threads share one initialization.
 */
public fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)
