package billing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ss.berris.points.BasePointsFragment
import config.RemoteConfig

/** Hosts the points fragment named in the intent, with its arguments. */
class EarnPointActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        RemoteConfig.init(this)
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra(FRAGMENT)!!)
            fragment.arguments = intent.getBundleExtra(ARGS)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content) as? BasePointsFragment
        if (fragment?.onBackPressed() != true) super.onBackPressed()
    }

    companion object {
        private const val FRAGMENT = "fragment"
        private const val ARGS = "args"

        fun start(context: Context, fragment: Class<out Fragment>, args: Bundle, flags: Int) =
            context.startActivity(Intent(context, EarnPointActivity::class.java)
                .putExtra(FRAGMENT, fragment.name).putExtra(ARGS, args).addFlags(flags))
    }
}
