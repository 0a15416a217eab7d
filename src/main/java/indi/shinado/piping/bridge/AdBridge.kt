/*
 * Lets shared code ask the host whether ads are off.
 */
package indi.shinado.piping.bridge

interface AdBridge {
    fun isAdFree(): Boolean
}
