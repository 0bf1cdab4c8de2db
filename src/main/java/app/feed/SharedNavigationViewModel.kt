package app.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-scoped selection of the history tab's movies/articles toggle: PetTabsFragment publishes
 * the checked radio button's view id, and the watchlist and favourite containers observe it.
 */
class SharedNavigationViewModel : ViewModel() {
    private val selectedTab = MutableLiveData<Int?>()

    fun selectTab(tabId: Int) {
        selectedTab.value = tabId
    }

    fun getSelectedTab(): LiveData<Int?> = selectedTab
}
