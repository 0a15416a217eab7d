package indi.shinado.piping.saas

/** One row of a cloud table; save writes it back. */
interface ISObject {
    fun get(key: String): Any?
    fun getBoolean(key: String): Boolean = get(key) as? Boolean ?: false
    fun getString(key: String): String? = get(key)?.toString()
    fun put(key: String, value: Any?)
    fun save(callback: ISucceedCallback)
}
