package com.ss.berris.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ss.common.base.BaseActivity
import com.ss.common.base.BaseFragment

/** Hosts the fragment class it is started with. */
class TerminalActivity : BaseActivity() {

    companion object {
        private const val CONTAINER = android.R.id.widget_frame

        fun start(context: Context, fragment: Class<out Fragment>, flags: Int) =
            context.startActivity(Intent(context, TerminalActivity::class.java).putExtra("fragment", fragment.name).addFlags(flags))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra("fragment")!!)
            supportFragmentManager.beginTransaction().add(CONTAINER, fragment).commit()
        }
    }

    override fun onBackPressed() {
        if ((supportFragmentManager.findFragmentById(CONTAINER) as? BaseFragment)?.onBackPressed() != true) super.onBackPressed()
    }
}
