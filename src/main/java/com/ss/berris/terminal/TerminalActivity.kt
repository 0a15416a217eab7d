/*
 * Hosts a single fragment built by class name: start, or a subclass's own start, puts the name
 * under FRAGMENT and any arguments under ARGS, and onCreate instantiates the fragment and places
 * it in the content view. Back goes to that fragment first and reaches the activity only when the
 * fragment does not return true.
 */
package com.ss.berris.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.common.base.BaseActivity
import com.ss.common.base.BaseFragment

/** Hosts the fragment class it is started with, with its arguments. */
open class TerminalActivity : BaseActivity() {

    companion object {
        const val FRAGMENT = "fragment"
        const val ARGS = "args"

        fun start(context: Context, fragment: Class<out Fragment>, flags: Int) =
            context.startActivity(Intent(context, TerminalActivity::class.java).putExtra(FRAGMENT, fragment.name).addFlags(flags))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped after a restore, where the fragment manager already holds the fragment.
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra(FRAGMENT)!!)
            fragment.arguments = intent.getBundleExtra(ARGS)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    override fun onBackPressed() {
        if ((supportFragmentManager.findFragmentById(android.R.id.content) as? BaseFragment)?.onBackPressed() != true) super.onBackPressed()
    }
}
