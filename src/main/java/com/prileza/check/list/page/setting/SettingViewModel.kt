/*
 * Backs the settings page by exposing user, VIP, storage-size and remote-config flows from the use
 * cases and forwarding refresh, export, import and file-size requests to them. Logout and the
 * import of unbound data report progress through one shared CommonLoadingState, each starting it
 * and ending it with a success or error message. JSON import decodes the text into an
 * ExportDataModel and then follows the same import path as importDataModel.
 */
package com.prileza.check.list.page.setting

import androidx.lifecycle.ViewModel
import app.list.base.CommonLoadingState
import app.check.ExportDataModel
import app.check.ExportUseCase
import app.check.ImportResult
import app.util.json
import app.check.FileUseCase
import app.check.PlatformUseCase
import app.check.SettingUseCase
import com.prileza.check.list.domain.model.UpgradeLogModelKt
import app.check.UserUseCase
import java.io.FileNotFoundException

class SettingViewModel(
    private val platformUseCase: PlatformUseCase,
    private val userUseCase: UserUseCase,
    private val settingUseCase: SettingUseCase,
    private val exportUseCase: ExportUseCase,
    private val fileUseCase: FileUseCase,
) : ViewModel() {

    /**
     * Read once, when the view model is constructed.
     */
    val upgradeLog = UpgradeLogModelKt.getInnerUpgradeLogList()

    val loadingState = CommonLoadingState()

    val userLoginFlow = userUseCase.userInfo

    val hasUserLoginFlow = userUseCase.loggedIn

    val isVipFlow = userUseCase.isVip

    val storageSizeFlow = exportUseCase.durationFlow

    val remoteConfigContentState = settingUseCase.remoteConfigFlow

    /** Stores the rows of a file that an export wrote, for the current user. */
    suspend fun importDataModelFromJson(jsonStr: String): ImportResult {
        // Decoding as a nullable type turns a JSON null literal into null, which then throws the
        // RuntimeException below; text that is not valid JSON or does not match the model throws
        // from the decoder instead.
        val dataModel = json.decodeFromString<ExportDataModel?>(jsonStr)
            ?: throw RuntimeException("解析失败～")
        return importDataModel(dataModel)
    }

    @Throws(FileNotFoundException::class)
    suspend fun exportJson() = exportUseCase.exportJson()

    suspend fun onRefresh() {
        userUseCase.fetchUserInfo()
    }

    suspend fun importDataModel(dataModel: ExportDataModel) = exportUseCase.importRecord(dataModel)

    suspend fun logout() {
        loadingState.startLoading("🛺 正在退出..")
        // A failed refresh is only printed, and logout is still attempted after it. A failed
        // logout ends the loading state with an error message instead of the success message.
        try {
            userUseCase.awaitUserRefresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            userUseCase.logout()
        } catch (e: Exception) {
            e.printStackTrace()
            loadingState.onError("☄️ 退出失败！")
            return
        }
        loadingState.onSuccess("🌇 退出成功！")
    }

    suspend fun markNullUserData() {
        try {
            // With startLoading inside the try, any exception from importUnboundData skips
            // onSuccess and ends in the error message.
            loadingState.startLoading("🛳️ 正在导入..")
            exportUseCase.importUnboundData()
            loadingState.onSuccess("⛱️ 导入成功！")
        } catch (e: Exception) {
            e.printStackTrace()
            loadingState.onError("☄️ 导入失败！")
        }
    }

    suspend fun fetchContent() {
        settingUseCase.fetchRemoteConfig()
    }

    // 获取文件夹的总大小
    fun getTotalFileSize(): Long {
        return fileUseCase.totalSize
    }

}
