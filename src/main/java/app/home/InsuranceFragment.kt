/*
 * Wraps a PetCardWebViewFragment placed in R.id.container under the tag "Insurance". Two methods
 * look that child up by tag and tell it to load its home or register page. Callers must wait until
 * the transaction from onViewCreated has run, because both lookups need the child to be present.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.web.PetCardWebViewFragment
import app.base.BaseFragment
import com.solbevex.pecoapp.R
import org.greenrobot.eventbus.EventBus

class InsuranceFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_insurance, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this fragment from the default EventBus once the base teardown has run.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tag "Insurance" must match the lookups in reloadInsuranceView and
        // showRegisterPage.
        val fragment = PetCardWebViewFragment.newInstance()
        childFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment, "Insurance")
            .commit()
    }

    fun reloadInsuranceView() {
        // The cast is to a non-null type, so this throws if no child with the tag exists yet;
        // commit() runs asynchronously, so that can still be the case right after onViewCreated
        // returns.
        val fragment = childFragmentManager.findFragmentByTag("Insurance") as PetCardWebViewFragment
        fragment.loadHome()
    }

    fun showRegisterPage() {
        // Same lookup and failure case as reloadInsuranceView, but asks the web fragment for its
        // register page.
        val fragment = childFragmentManager.findFragmentByTag("Insurance") as PetCardWebViewFragment
        fragment.loadRegister()
    }
}
