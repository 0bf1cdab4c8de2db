package app.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The history tab's movies/articles choice: the view id of the checked radio button, shared by
 * the fragments of one activity.
 */
class SharedNavigationViewModel : ViewModel() {
    private val selectedTab = MutableLiveData<Int>()

    fun selectTab(tabId: Int) {
        selectedTab.value = tabId
    }

    fun getSelectedTab(): LiveData<Int> = selectedTab
}
