/*
 * Named boolean flag; equality and copy work on both name and value.
 */
package gatekeeper

data class GateKeeper(
    val name: String,
    val value: Boolean
)
