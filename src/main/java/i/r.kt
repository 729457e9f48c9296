package i

/**
 * Unchecked, so callers need not declare it. The message may be null.
 */
class r: RuntimeException {
    constructor(): super()
    constructor(message:String?): super(message)
}
