package i

// A dummy marker object that signals that initializer was not yet called, so value is not yet computed.
internal object UNINITIALIZED_VALUE
