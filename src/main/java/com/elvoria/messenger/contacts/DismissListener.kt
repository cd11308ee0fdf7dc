/*
 * Stateless dialog button handler that only dismisses its dialog, so one shared instance serves
 * every dialog.
 */
package com.elvoria.messenger.contacts

import android.content.DialogInterface

internal class DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }

    companion object {
        val instance = DismissListener()
    }
}
