package billing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.berris.terminal.TerminalActivity

/** Hosts the points fragment named in the intent, with its arguments. */
class EarnPointActivity : TerminalActivity() {
    companion object {
        fun start(context: Context, fragment: Class<out Fragment>, args: Bundle, flags: Int) =
            context.startActivity(Intent(context, EarnPointActivity::class.java)
                .putExtra(FRAGMENT, fragment.name).putExtra(ARGS, args).addFlags(flags))
    }
}
