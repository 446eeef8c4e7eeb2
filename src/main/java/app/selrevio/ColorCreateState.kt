/*
 * Holds the editable label and three colors for creating or editing a theme color set, seeded from
 * a given model or from light-palette defaults. request fills those fields, marks loading, and
 * suspends until some other code emits a Boolean on resultFlow, which it returns.
 */
package app.selrevio

import androidx.compose.runtime.mutableStateOf
import app.theme.ThemePalette
import com.prileza.check.list.domain.room.po.ThemeColorModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class ColorCreateState {

    /**
     * Defaults always come from the light palette, because isDarkTheme is fixed to false.
     */
    val themeState = ThemePalette.themeFor(isDarkTheme = false)

    val label = "未命名"
    val primaryColor = themeState.primary.value
    val surfaceColor = themeState.surface.value
    val backgroundColor = themeState.background.value

    val labelState = mutableStateOf(label)
    val primaryState = mutableStateOf(primaryColor)
    val surfaceState = mutableStateOf(surfaceColor)
    val backgroundState = mutableStateOf(backgroundColor)

    val modelState = mutableStateOf<ThemeColorModel?>(null)

    /**
     * A null model starts from the defaults. resultFlow has no replay, so a value emitted before
     * first() starts collecting is not seen here.
     */
    suspend fun request(model: ThemeColorModel? = null): Boolean {
        modelState.value = model
        initValues()
        // 设为加载中
        loadingState.value = true
        val result = resultFlow.first()
        loadingState.value = false
        return result
    }

    // 初始化各个属性参数
    fun initValues() {
        val currentModel = modelState.value
        // Each field falls back on its own, so a model with a null label still keeps its colors.
        labelState.value = currentModel?.label?.value ?: label
        primaryState.value = currentModel?.primary?.value ?: primaryColor
        surfaceState.value = currentModel?.surface?.value ?: surfaceColor
        backgroundState.value = currentModel?.background?.value ?: backgroundColor
    }

    val loadingState = mutableStateOf(false)

    val resultFlow = MutableSharedFlow<Boolean>()

}
