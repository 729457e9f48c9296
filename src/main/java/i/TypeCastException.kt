package i

/**
 * A ClassCastException subtype, so handlers for ClassCastException catch it too.
 */
public open class TypeCastException(message: String?) : ClassCastException(message)
