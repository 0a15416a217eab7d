/*
 * Defines built-in action pipes for the console: listing and launching apps, opening settings,
 * cycling a colour wallpaper, requesting a restart, and searching and opening contacts. Each
 * overrides doExecute; the apps and contacts pipes also add their own entries to search. An
 * entry's executable holds a flattened component name or a contact id, which doExecute turns back
 * into an intent; with an empty executable those two pipes show their full list instead. The
 * wallpaper and restart pipes act by posting events on the default EventBus.
 */
package indi.shinado.piping.pipes.impl

import android.content.ComponentName
import android.content.ContentUris
import android.content.Intent
import android.provider.ContactsContract.Contacts
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.events.WallpaperSelectedEvent
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.RestartEvent
import org.greenrobot.eventbus.EventBus

/** 103: lists the launchable apps; an app entry (executable = component) starts that app. */
class AppsPipe : SimpleActionPipe(103) {
    override fun getDisplayName() = "apps"

    override val colorType get() = ITextureAris.ColorType.APP

    private fun launcherIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    private fun apps(): List<Pipe> {
        val pm = context.packageManager
        // Queries every activity answering a MAIN/LAUNCHER intent; each becomes an entry whose
        // executable is its flattened component, sorted by label ignoring case.
        return pm.queryIntentActivities(launcherIntent(), 0).map {
            val component = ComponentName(it.activityInfo.packageName, it.activityInfo.name)
            Pipe(id, it.loadLabel(pm).toString(), this, component.flattenToString())
        }.sortedBy { it.displayName.lowercase() }
    }

    /**
     * The base pipe's results come first, then apps whose label contains the input, ignoring case;
     * the app list is reloaded on every call.
     */
    override fun search(input: String) = super.search(input) + apps().filter { it.displayName.contains(input, true) }

    override fun doExecute(rs: Pipe, callback: BasePipe.OutputCallback?) {
        // NEW_TASK lets the launch start from a context that is not an activity.
        if (rs.executable.isEmpty()) console?.showResults(apps())
        else context.startActivity(launcherIntent()
            .setComponent(ComponentName.unflattenFromString(rs.executable))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** 10: opens the host's settings. */
class ConfigPipe : SimpleActionPipe(10) {
    override fun getDisplayName() = "config"

    /**
     * Does nothing unless the pipe's context also implements IConfigBridge.
     */
    override fun doExecute(rs: Pipe, callback: BasePipe.OutputCallback?) {
        (context as? IConfigBridge)?.config()
    }
}

/** 105: sets the next colour of a small palette as the wallpaper. */
class WallpaperPipe : SimpleActionPipe(105) {
    /**
     * Five ARGB colours, cycled one per run.
     */
    private val colors = intArrayOf(0xFF300A24.toInt(), 0xFF2C001E.toInt(), 0xFF0B3D2E.toInt(), 0xFF1B2B4B.toInt(), 0xFF000000.toInt())
    private var next = 0

    override fun getDisplayName() = "wallpaper"

    override fun doExecute(rs: Pipe, callback: BasePipe.OutputCallback?) {
        // The modulo cycles the palette: runs 1 to 5 use colours 0 to 4 and run 6 returns to
        // colour 0; the colour is sent as the decimal string of its signed Int.
        EventBus.getDefault().post(WallpaperSelectedEvent(colors[next++ % colors.size].toString()))
    }
}

/** 16: asks the host to restart the launcher. */
class RestartPipe : SimpleActionPipe(16) {
    override fun getDisplayName() = "restart"

    override fun doExecute(rs: Pipe, callback: BasePipe.OutputCallback?) {
        EventBus.getDefault().post(RestartEvent())
    }
}

/** Contacts matching the input; an entry (executable = contact id) opens the contact. */
class ContactPipe : SimpleActionPipe(ID) {
    override fun getDisplayName() = "contacts"

    override val colorType get() = ITextureAris.ColorType.CONTACT

    override fun search(input: String): List<Pipe> {
        // Without contacts permission the query throws SecurityException; that and a null cursor
        // both fall back to the base pipe's results alone.
        val cursor = try {
            // The input is a bound LIKE argument matched anywhere in the display name, so an empty
            // input matches every contact with a name.
            context.contentResolver.query(Contacts.CONTENT_URI, arrayOf(Contacts._ID, Contacts.DISPLAY_NAME),
                "${Contacts.DISPLAY_NAME} LIKE ?", arrayOf("%$input%"), null)
        } catch (e: SecurityException) {
            null
        } ?: return super.search(input)
        // Reads rows until moveToNext fails, making entries from column 1, the name, and column 0,
        // the id as text; use closes the cursor even if reading throws.
        val found = cursor.use { c -> generateSequence { if (c.moveToNext()) Pipe(id, c.getString(1), this, c.getLong(0).toString()) else null }.toList() }
        return super.search(input) + found
    }

    override fun doExecute(rs: Pipe, callback: BasePipe.OutputCallback?) {
        // Running the pipe itself lists every contact by searching with empty input; an entry's id
        // is parsed back to a long to build the contact's view URI.
        if (rs.executable.isEmpty()) console?.showResults(search(""))
        else context.startActivity(Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(Contacts.CONTENT_URI, rs.executable.toLong()))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        const val ID = 2
    }
}
