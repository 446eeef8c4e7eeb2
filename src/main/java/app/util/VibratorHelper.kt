/*
 * Gets the device vibrator from the application context and plays one short haptic pulse, choosing
 * the API call by SDK level.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

object VibratorHelper {

    val vibrator: Vibrator
        get() {
            // Nothing is cached: the system service is looked up again on every access.
            val context: Context = AppContextProvider.context
            // Android 12及以上请用VibratorManager获取
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val manager = context.getSystemService(
                    Context.VIBRATOR_MANAGER_SERVICE
                ) as VibratorManager
                manager.defaultVibrator
            } else {
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
        }


    fun vibrate(vibrator: Vibrator) {
        // Devices without vibration hardware get no call at all.
        if (!vibrator.hasVibrator()) {
            return
        }
        // Below API 26 a plain 40 ms vibrate is used, on API 29 and up the predefined tick, and on
        // 26 to 28 a 40 ms one-shot. createOneShot exists from API 26 and createPredefined from
        // API 29. Each branch needs the VIBRATE permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //发一个持续时长是40ms的振动
            vibrator.vibrate(40)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 触发单次预定义效果VibrationEffect
            vibrator.vibrate(
                VibrationEffect.createPredefined(
                    VibrationEffect.EFFECT_TICK
                )
            )
        } else {
            //createOneShot参数：第一个参数振动维持时间，第二个参数是振幅
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    40,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        }
    }

}
