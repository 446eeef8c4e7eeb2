package app.mainpage

import app.check.CheckItem
import com.prileza.check.list.page.main.MainViewModel
import kotlinx.coroutines.flow.FlowCollector

// The emitted item itself is not used; each emission just triggers the update.
internal fun mainContentFlowCollector(mainViewModel: MainViewModel): FlowCollector<CheckItem> =
    FlowCollector {
        // Runs once per item, in order; a slow update holds back the next item.
        mainViewModel.applyCollected()
    }
