package com.prileza.scale.image.sampling

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.prileza.scale.image.sampling.AlarmEditState.Rotation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Decodes bs on the IO dispatcher and returns the current decoder and error. Both are null until
 * decoding finishes, and the decoder stays null for null bs.
 */
@Composable
fun rememberSamplingDecoder(
    bs: ByteArray?,
    rotation: Rotation = Rotation.ROTATION_0
): Pair<AlarmEditState?, Exception?> {
    val scope = rememberCoroutineScope()
    val decoder = remember { mutableStateOf<AlarmEditState?>(null) }
    val error = remember { mutableStateOf<Exception?>(null) }
    // Rebuilt when scope, bs or rotation change, so the effect restarts with the new input.
    val callback: DisposableEffectScope.() -> DisposableEffectResult =
        remember(scope, bs, rotation) {
            {
                startDecoding(scope, bs, rotation, decoder, error, this)
            }
        }
    // A change of bs or rotation disposes the old effect, recycling its instance and clearing it
    // from the state, before decoding again.
    DisposableEffect(bs, rotation, callback)
    return Pair(decoder.value, error.value)
}

private fun startDecoding(
    scope: CoroutineScope,
    bs: ByteArray?,
    rotation: Rotation,
    decoder: MutableState<AlarmEditState?>,
    error: MutableState<Exception?>,
    disposableEffectScope: DisposableEffectScope,
): DisposableEffectResult {
    // 解码完成的实例，回收时使用
    var samplingDecoder: AlarmEditState? = null
    // 这里会向源数据解码解码区域解码器
    val job = scope.launch(Dispatchers.IO) {
        // Null input leaves both decoder and error unchanged.
        if (bs == null) return@launch
        try {
            // 区域解码器 创建
            val fontSize = newRegionDecoder(bs) ?: return@launch
            // AlarmEditState 状态实例 创建
            val editSize = AlarmEditState(fontSize, rotation)
            // 解码 创建 Bitmap
            val bm = editSize.loadBitmap()
            // 设置图片
            editSize.setBitmap(bm)
            // A decode cancelled meanwhile, its input since changed, drops its result rather than
            // overwrite the newer one.
            if (!isActive) {
                editSize.recycle()
                return@launch
            }
            // Also kept in this local so dispose can recycle the instance this effect created.
            samplingDecoder = editSize
            // 数据准备好 --> 接下来等待实例被使用
            decoder.value = samplingDecoder
        } catch (e: Exception) {
            // Failures while creating the decoder or loading the bitmap are reported through
            // error, not thrown.
            error.value = e
        }
    }

    // 当实例被回收
    return object : DisposableEffectResult {
        override fun dispose() {
            job.cancel()
            samplingDecoder?.recycle()
            // The recycled instance is no longer handed out.
            if (decoder.value === samplingDecoder) decoder.value = null
        }
    }

}
