package app.coroutine

import kotlinx.coroutines.CoroutineScope

/**
 * Binds value to function so it fits a scope-taking suspend block.
 */
class SuspendCall(
    val function: suspend (Any?) -> Any?,
    val value: Any?
) : suspend (CoroutineScope) -> Any? {
    // The scope is not used; the call only passes the stored value on to the function.
    override suspend fun invoke(scope: CoroutineScope): Any? = function(value)
}
