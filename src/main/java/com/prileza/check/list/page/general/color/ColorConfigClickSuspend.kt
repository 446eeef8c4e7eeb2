/*
 * Checks login and then membership before applying a custom theme color. It first logs the color's
 * label and hex values. A logged-out user gets a login prompt and a non-member gets a membership
 * prompt. Only when both checks pass does it call viewModel.selectThemeColor with flag and the
 * model's id.
 */
package com.prileza.check.list.page.general.color

import androidx.compose.runtime.State

import app.list.base.CommonConfirmDialogState
import app.list.base.logInfo as log
import app.theme.toHexString

import com.prileza.check.list.domain.room.po.ThemeColorModel

/**
 * 自定义配色点击
 * @param model 配色数据模型
 * @param viewModel 配色配置View Model
 */
suspend fun ColorConfigClickSuspend(
  model: ThemeColorModel,
  isLogin: Boolean,
  dialog: CommonConfirmDialogState,
  onLogin: () -> Unit,
  isVip: State<Boolean>,
  onViewMember: () -> Unit,
  viewModel: ColorConfigViewModel,
  flag: Boolean,
) {
  val label = model.label.value
  val primaryColor = toHexString(model.primary.value)
  val surfaceColor = toHexString(model.surface.value)
  val backgroundColor = toHexString(model.background.value)
  log(
    "ColorLazyItem $label," +
      "~$primaryColor," +
      "~$surfaceColor," +
      "~$backgroundColor"
  )
  // 如果没有登录的话，直接提示用户登录才能使用自定义配色，走人
  if (!isLogin) {
    val accept = dialog.requestResult(
      message = "😥 登录后才可以使用自定义配色哇～",
      confirmText = "去登录",
      cancelable = false,
    )
    // Either answer ends the call here: accepting only runs onLogin, and the color is not selected
    // this time.
    if (accept) onLogin()
    return
  }
  // 非会员，提示用户会员Only的功能，走人
  if (!isVip.value) {
    val accept = dialog.requestResult(
      message = "🤔 使用自定义配色是会员专属功能，" +
        "要去获取会员体验一下嘛？",
      confirmText = "去看看",
      cancelable = false,
    )
    if (accept) onViewMember()
    return
  }
  // Reached only when isLogin is true and isVip.value reads true at this moment.
  viewModel.selectThemeColor(flag, model.id)
}
