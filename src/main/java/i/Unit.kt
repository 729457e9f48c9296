package i

/**
 * The type with only one value: the Unit object.
 */
public object Unit {
    /**
     * Prints "kotlin.Unit", the same text as the built-in Unit.
     */
    override fun toString() = "kotlin.Unit"
}
