package i

import java.io.Serializable

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
public inline class Result<out T> @PublishedApi internal constructor(
    @PublishedApi
    internal val value: Any?
) : Serializable {
    /**
     * Only failures are wrapped in Failure; a success keeps its raw value.
     */
    fun isSuccess(): Boolean = value !is Failure
    fun isFailure(): Boolean = value is Failure

    fun exceptionOrNull(): Throwable? =
        when (value) {
            is Failure -> value.exception
            else -> null
        }

    companion object

    @PublishedApi
    internal class Failure(@JvmField val exception: Throwable) : Serializable {
        /**
         * Equality follows the wrapped exception's equals, so results holding the same exception
         * instance are equal.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}

/**
 * Typed as Any so the wrapper can be stored directly in Result.value.
 */
@PublishedApi
internal fun createFailure(exception: Throwable): Any =
    Result.Failure(exception)

internal fun Result<*>.throwOnFailure() {
    // The stored exception is rethrown as is, without wrapping.
    if (value is Result.Failure) throw value.exception
}
