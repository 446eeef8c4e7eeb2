/*
 * Puts a two-window floating menu on screen through `WindowManager`, outside any activity.
 * `showOverlay` creates a background `ComposeView` running `OverlayContent` and a menu
 * `ComposeView` running `OverlayMenuContent`. Both views are given the same `visible`, `offsetX`,
 * `isShowContent` and alpha state objects, so a change made in one view is seen by the other.
 * `setOwners` gives each view its own lifecycle, view-model store and saved-state owner, because
 * there is no activity to supply them. `menuView` acts as the shown/not-shown flag that guards
 * both `showOverlay` and `removeOverlay`.
 */
package com.prileza.check.list.service

import android.content.Context
import android.view.WindowManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.check.FocusUseCase
import app.check.SettingUseCase
import com.prileza.check.list.page.main.MainTabItem as CheckItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.overlay.createOverlayLayoutParams

/** Overlay Holder */
class OverlayHolder(
    private val context: Context,
    internal val onItem: (CheckItem) -> Unit,
    internal val onSetting: () -> Unit,
) : KoinComponent {

    /**
     * Resolved lazily by Koin on first access.
     */
    val primaryDependency: FocusUseCase by inject()

    val secondaryDependency: SettingUseCase by inject()

    private var windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Internal so `OverlayContent` can set it to GONE after the menu closes.
     */
    internal var backgroundView: ComposeView? = null

    private var menuView: ComposeView? = null

    /**
     * show menu overlay
     */
    fun showOverlay() {
        // A repeated call while the overlay is shown returns early, so no second pair of windows
        // is added.
        if (menuView != null) return
        // These states are created fresh on each show and shared by both views. `visible` starts
        // true, and `isShowContent` starts false, so the background draws at 0.01 alpha until
        // something sets it true.
        val visible = mutableStateOf(true)
        val offsetX = mutableStateOf(0)
        val isShowContent = mutableStateOf(false)
        val overlayAlpha = secondaryDependency.overlayAlphaState
        // The background params are also passed to the menu content, so the menu can reach the
        // background window's layout.
        val backgroundParams = createOverlayLayoutParams()
        backgroundView = ComposeView(context).also {
            setOwners(it)
            it.setContent {
                // `LocalDensity` is read here because it is only available inside composition.
                OverlayContent(
                    density = LocalDensity.current,
                    visible = visible,
                    holder = this,
                    isShowContent = isShowContent,
                    offsetX = offsetX,
                    overlayAlpha = overlayAlpha,
                    scale = 0.8f,
                ).Content()
            }
        }
        val menuParams = createOverlayLayoutParams()
        menuView = ComposeView(context).also {
            setOwners(it)
            it.setContent {
                OverlayMenuContent(
                    visible = visible,
                    isShowContent = isShowContent,
                    overlayAlpha = overlayAlpha,
                    scale = 0.8f,
                    holder = this,
                    offsetX = offsetX,
                    menuParams = menuParams,
                    backgroundParams = backgroundParams,
                ).Content()
            }
        }
        // The background window is added before the menu window.
        windowManager.addView(backgroundView, backgroundParams)
        windowManager.addView(menuView, menuParams)
    }

    fun removeOverlay() {
        // The same `menuView` guard makes a second remove call do nothing. Clearing `menuView`
        // afterwards lets `showOverlay` run again.
        if (menuView == null) return
        windowManager.removeView(backgroundView)
        windowManager.removeView(menuView)
        menuView = null
    }

    /**
     * Set up the owners to compose the ComposeView.
     */
    fun setOwners(composeView: ComposeView) {
        // A new store is created per view, so the two windows do not share view models.
        val store = ViewModelStore()
        val lifecycleOwner = MyLifecycleOwner()
        // Saved state is restored with no bundle before the resume event; this order is kept
        // because restore comes first.
        lifecycleOwner.performRestore(null)
        lifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // `ComposeView` fails when attached to a window without a view-tree lifecycle owner, so
        // this must be done before `addView`.
        composeView.setViewTreeLifecycleOwner(lifecycleOwner)
        composeView.setViewTreeViewModelStoreOwner(
            object : ViewModelStoreOwner {
                // The getter returns the same store on every access.
                override val viewModelStore: ViewModelStore
                    get() = store
            })
        composeView.setViewTreeSavedStateRegistryOwner(
            object : SavedStateRegistryOwner {
                // Lifecycle and registry are delegated to the same owner, so saved state follows
                // that owner's resumed lifecycle.
                override val lifecycle: Lifecycle
                    get() = lifecycleOwner.lifecycle
                override val savedStateRegistry: SavedStateRegistry
                    get() = lifecycleOwner.savedStateRegistry
            })
    }

}
