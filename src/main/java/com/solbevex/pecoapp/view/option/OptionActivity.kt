/*
 * Shows a toolbar titled with the option string above a list backed by SettingsAdapter. The
 * adapter is created on resume, not in onCreate, so the rows are bound again each time the screen
 * comes back to the foreground.
 */
package com.solbevex.pecoapp.view.option

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.solbevex.pecoapp.R
import app.core.ToolbarHelper
import app.binding.RecyclerContentBinding
import app.home.SettingsAdapter
import app.ui.BaseActivity

class OptionActivity : BaseActivity() {
    private lateinit var binding: RecyclerContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ToolbarHelper.setupToolbar(this, findViewById<Toolbar>(R.id.toolbar), resources.getString(R.string.option))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // If ToolbarHelper reports the item as consumed, stop here; otherwise the base class
        // handles it.
        if (ToolbarHelper.handleHomeItem(this, item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // A fresh adapter is set on every resume, so the list is rebuilt after returning from
        // another screen.
        binding.recyclerView.let {
            it.adapter = SettingsAdapter(this)
        }
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, OptionActivity::class.java)
    }
}
