package i

/**
 * Open for subclassing. The message may be null, as in NullPointerException.
 */
public open class KotlinNullPointerException : NullPointerException {
    constructor() : super()
    constructor(message: String?) : super(message)
}
