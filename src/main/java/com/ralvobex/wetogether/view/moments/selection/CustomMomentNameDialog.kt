/*
 * Shows an alert dialog built from the custom moment name layout. Pressing OK reads the customName
 * field and passes its text to the listener, while Cancel only cancels the dialog.
 */
package com.ralvobex.wetogether.view.moments.selection

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.widget.EditText

import com.ralvobex.wetogether.R

class CustomMomentNameDialog : DialogFragment() {

    /**
     * Must be assigned before OK is pressed, because reading an unset lateinit property throws.
     */
    lateinit var listener: Listener

    interface Listener {

        fun onPositiveClick(name: String)

    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity when the dialog is built.
        return activity!!.let {
            val builder = AlertDialog.Builder(it)
            val inflater = it.layoutInflater
            builder.setView(inflater.inflate(R.layout.dialog_custom_moment_name, null))
                    .setPositiveButton(android.R.string.ok, { dialog, _ ->
                        val nameField = (dialog as AlertDialog).findViewById<EditText>(R.id.customName)!!
                        listener.onPositiveClick(nameField.text.toString())
                    })
                    .setNegativeButton(android.R.string.cancel, { _, _ ->
                        dialog.cancel()
                    })

            builder.create()
        }
    }

}
