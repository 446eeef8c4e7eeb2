package app.mainpage

import com.prileza.check.list.page.main.MainTabItem as CheckItem
import com.prileza.check.list.page.main.MainViewModel
import kotlinx.coroutines.flow.FlowCollector

// The emitted item itself is not used; each emission just triggers the update.
internal fun mainContentFlowCollector(mainViewModel: MainViewModel): FlowCollector<CheckItem> =
    FlowCollector {
        // Runs once per item, in order; a slow update holds back the next item.
        mainViewModel.applyCollected()
    }
