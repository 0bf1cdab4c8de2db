/*
 * Hosts HospitalContentFragment inside its own R.layout.fragment_hospital, inflating the layout
 * first and placing the child fragment once the view exists.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.care.HospitalContentFragment
import app.base.BaseFragment
import com.solbevex.pecoapp.R
import org.greenrobot.eventbus.EventBus

class HospitalFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hospital, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this fragment from the default EventBus after the base class has finished its
        // own teardown.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragment = HospitalContentFragment.newInstance()
        // childFragmentManager ties the content fragment to this fragment, and replace swaps out
        // whatever already sits in R.id.container, so a recreated view does not stack a second
        // copy.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment, "Hospital")
            .commit()
    }
}
