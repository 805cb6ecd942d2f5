/*
 * Builds the update offer in code as an XPopup view: a vertical column holding the message, an
 * Install button and, only when the update may wait, a Later button.
 */
package unnamed

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView

/** Offers a downloaded update: Install runs onInstall; Later is there only when the update may wait. */
class InstallPopupView(context: Context, info: UpdateInfo, onInstall: () -> Unit) : BasePopupView(context) {
    init {
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        content.addView(TextView(context).apply { setText(R.string.update_message) })
        content.addView(Button(context).apply {
            id = R.id.update_install
            setText(R.string.update_install)
            // The popup is dismissed before onInstall runs, so the install starts with the popup
            // already going away.
            setOnClickListener {
                dismiss()
                onInstall()
            }
        })
        // An update that may not wait gets no Later button, so Install is the only button shown.
        if (info.cancelable) {
            content.addView(Button(context).apply {
                id = R.id.update_later
                setText(R.string.update_later)
                setOnClickListener { dismiss() }
            })
        }
        addView(content)
    }
}
