/*
 * Describes a settings row; ConfigAdapter reads type to decide what a tap does to value.
 */
package com.ss.berris.configs

/** A settings row; the listener gets the row and its new value. */
class ConfigItem(val type: Int, val titleRes: Int, val descRes: Int, var value: String,
                 val options: Array<String>?, val listener: (ConfigItem, String) -> Unit) {
    /**
     * For switch and input rows, which carry no options.
     */
    constructor(type: Int, titleRes: Int, descRes: Int, value: String, listener: (ConfigItem, String) -> Unit) :
            this(type, titleRes, descRes, value, null, listener)

    /**
     * Always builds an options row; options supplies the choices and value holds the current one.
     */
    constructor(titleRes: Int, descRes: Int, value: String, options: Array<String>, listener: (ConfigItem, String) -> Unit) :
            this(TYPE_OPTIONS, titleRes, descRes, value, options, listener)

    companion object {
        const val TYPE_INPUT = 0
        const val TYPE_SWITCH = 1
        const val TYPE_OPTIONS = 2
    }
}
