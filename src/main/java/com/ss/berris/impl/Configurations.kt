package com.ss.berris.impl

import android.content.Context
import indi.shinado.piping.config.InternalConfigs

/** Settings of the app's own package. */
class Configurations(context: Context) : InternalConfigs(context)
