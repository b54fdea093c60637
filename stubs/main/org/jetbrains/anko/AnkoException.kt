// Stand-in for the Anko library (org.jetbrains.anko): the exception its helpers throw.
package org.jetbrains.anko

/** Thrown when a view DSL helper is used in a way it cannot serve (no parent, write-only property, bad extra). */
open class AnkoException(message: String = "") : RuntimeException(message)
