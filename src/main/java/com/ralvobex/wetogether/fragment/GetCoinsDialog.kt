/*
 * Builds a one-button alert whose message joins the current balance and the coin rules, with a
 * blank line between them.
 */
package com.ralvobex.wetogether.fragment

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.user.dao.CoinsDAO

/**
 * Shows the balance and how coins are earned and spent.
 */
class GetCoinsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The balance is read once when the dialog is built, so it does not change while the
        // dialog is shown.
        val message = getString(R.string.coins_balance, CoinsDAO().balance) + "\n\n" +
                getString(R.string.coins_rules, CoinsDAO.COINS_DAILY_REWARD, CoinsDAO.COINS_MOMENT_PRICE)
        return AlertDialog.Builder(activity!!)
                .setTitle(R.string.coins)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }
}
