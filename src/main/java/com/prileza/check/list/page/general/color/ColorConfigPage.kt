/*
 * Builds a color-scheme settings screen: a small mock of the home screen painted with the current
 * MaterialTheme colors, above a four-column grid of color swatches grouped by name, a reset row
 * and a floating commit button. ColorConfigPage gets its state from ColorConfigViewModel and
 * registers the view model's popup, sheets and dialogs under one key of the shared popup map so
 * they draw at the root. It starts observeModel once on entering composition. ColorLazyItem draws
 * one swatch cell from a ThemeColorModel with layered color blocks, a selection dot and an
 * optional VIP badge.
 */
package com.prileza.check.list.page.general.color

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.selrevio.colorCreateActionSheet
import app.selrevio.colorPickerDialog
import app.selrevio.darkModeActionSheet
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.commonConfirmDialogState
import com.prileza.check.list.base.positionPopup
import com.prileza.check.list.domain.room.po.ThemeColorModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import app.resources.Res
import app.resources.icHomeAdd
import app.resources.icHomeFolder
import app.resources.userVipDrawable
import app.theme.Layout
import app.theme.LocalGoVip
import app.theme.LocalLoginAction
import app.theme.isDarkTheme

@Composable
fun ColorConfigPage(
  onBack: () -> Unit,
) {
  // Both locals are passed to every color item, as onConfirm and onCancel.
  val loginAction = LocalLoginAction.current
  val goVip = LocalGoVip.current
  val density = LocalDensity.current
  val viewModel: ColorConfigViewModel = koinViewModel()
  // This reads false until the flow's first emission, so the items briefly render with
  // mainConfigState off.
  val mainConfigState = viewModel.mainConfigFlow.collectAsState(false)
  // True once mainColorFlow emits a non-null value; it starts null, so items are built with
  // enabled off until that first emission.
  val isMainMode = viewModel.mainColorFlow.collectAsState(null).value != null
  // The same dialog state is given to the root confirm dialog and to each item, so an item can
  // open a dialog that draws at the root rather than inside the grid cell.
  val centerUpdate = viewModel.confirmDialogState
  val coroutineScope = rememberCoroutineScope()
  // Picks which groups, which selected id and which commit variant the page uses; a theme switch
  // recomposes the grid with the other set.
  val darkTheme = isDarkTheme()
  val popupMap = LocalPopupMapState.current
  // Shared by the root positionPopup and every item, so an item can anchor the one popup.
  val popupState = viewModel.positionPopupState

  // 将需要挂载的弹窗挂载到根节点
  popupMap.composables["color_config_page"] = {
    positionPopup(popupState)
    colorCreateActionSheet(viewModel.colorCreateState, viewModel.colorPickerState)
    colorPickerDialog(viewModel.colorPickerState)
    darkModeActionSheet()
    commonConfirmDialogState(centerUpdate)
  }

  // 依附页面的任务都交给effect处理
  DisposableEffect(Unit) {
    // DisposableEffect(Unit) runs this once per entry into composition, and the launched work is
    // cancelled with the remembered scope when the page leaves composition.
    coroutineScope.launch(Dispatchers.IO) {
      viewModel.observeModel()
    }

    // Nothing to release here; the coroutine's lifetime is already bound to coroutineScope.
    onDispose { }
  }

  Column(
    modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // Fades the top area's background when the theme background changes, for example on a
    // dark-mode switch, instead of jumping.
    val topBgColor by animateColorAsState(MaterialTheme.colorScheme.background)
    Column(
      modifier = Modifier.fillMaxWidth().background(topBgColor),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Spacer(modifier = Modifier.statusBarsPadding())
      NormalNav(
        title = "修改配色",
        onBack = onBack,
      )

      // 配色预览区域
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .weight(0.8f),
        contentAlignment = Alignment.Center,
      ) {
        // One shape feeds both clip and border so the outline follows the rounded corners.
        val shape = Layout.roundShape.medium
        // The preview area and the panel below split the leftover height 0.8 to 1. With 720dp left
        // that gives 320dp and 400dp, so this mock is 256dp tall and, at ratio 0.5, 128dp wide.
        Column(
          modifier = Modifier
            .fillMaxHeight(0.8f)
            .aspectRatio(0.5f)
            .clip(shape)
            .background(MaterialTheme.colorScheme.background)
            .border(1.dp, MaterialTheme.colorScheme.onBackground.copy(0.2f), shape),
        ) {
          // Mock header bar in the surface color with the logo at 16dp.
          Row(
            modifier = Modifier
              .fillMaxWidth()
              .background(MaterialTheme.colorScheme.surface)
              .padding(Layout.padding.normal),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
          ) {
            MainLogo(16.dp)
          }

          // 预览标签栏
          Row(
            modifier = Modifier
              .fillMaxWidth()
              .background(MaterialTheme.colorScheme.tertiaryContainer)
              .padding(Layout.padding.small),
            horizontalArrangement = Arrangement.spacedBy(Layout.padding.small),
            verticalAlignment = Alignment.Top,
          ) {
            // Three tab placeholders. Only the first one holds the folder icon, tinted with
            // primary.
            repeat(3) { index ->
              Box(
                modifier = Modifier
                  .height(18.dp)
                  .width(28.dp)
                  .clip(RoundedCornerShape(4.dp))
                  .background(MaterialTheme.colorScheme.surface),
                contentAlignment = Alignment.TopStart,
              ) {
                if (index == 0) Icon(
                  painter = painterResource(Res.drawable.icHomeFolder),
                  contentDescription = null,
                  modifier = Modifier.size(12.dp).align(Alignment.Center),
                  tint = MaterialTheme.colorScheme.primary
                )
              }
            }
          }

          // 预览列表区域
          Box(
            modifier = Modifier
              .fillMaxWidth()
              .weight(1f),
            contentAlignment = Alignment.TopStart,
          ) {
            // Two fixed columns with three unkeyed static cards, so the second row holds one card.
            // clipToBounds keeps cards from drawing outside this box.
            LazyVerticalGrid(
              columns = GridCells.Fixed(2),
              modifier = Modifier
                .fillMaxSize()
                .clipToBounds(),
              state = rememberLazyGridState(),
              contentPadding = PaddingValues(Layout.padding.normal),
              horizontalArrangement = Arrangement.spacedBy(Layout.padding.normal),
              verticalArrangement = Arrangement.spacedBy(Layout.padding.normal),
            ) {
              repeat(3) {
                item {
                  Box(
                    modifier = Modifier
                      .fillMaxWidth()
                      .aspectRatio(1f)
                      .clip(Layout.roundShape.small)
                      .background(MaterialTheme.colorScheme.surface),
                  )
                }
              }
            }
            // Declared after the grid inside the same Box, so this primary circle draws over the
            // cards at the bottom-end corner, 30dp up.
            Box(
              modifier = Modifier
                .padding(end = Layout.padding.normal)
                .padding(bottom = 30.dp)
                .size(30.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary)
                .align(Alignment.BottomEnd),
              contentAlignment = Alignment.Center
            ) {
              // Fills half the circle, 15dp of 30dp, tinted with surface to contrast the primary
              // fill.
              Icon(
                painter = painterResource(Res.drawable.icHomeAdd),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.5f),
                tint = MaterialTheme.colorScheme.surface
              )
            }
          }
        }
      }

      // 配色选项控制面板
      Box(
        modifier = Modifier
          .weight(1f)
          .fillMaxWidth()
          .clip(
            RoundedCornerShape(
              topStart = Layout.roundShape.largeRadius,
              topEnd = Layout.roundShape.largeRadius,
            )
          )
          .background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.TopStart,
      ) {
        // Used for gaps and outer padding alike, so edges match gaps. At 360dp width the four
        // columns lose 2 × 18 + 3 × 18 = 90dp, leaving 67.5dp per cell.
        val itemSpacing = 18.dp
        LazyVerticalGrid(
          columns = GridCells.Fixed(4),
          modifier = Modifier
            .fillMaxSize()
            .clipToBounds(),
          state = rememberLazyGridState(),
          verticalArrangement = Arrangement.spacedBy(itemSpacing),
          horizontalArrangement = Arrangement.spacedBy(itemSpacing),
          contentPadding = PaddingValues(itemSpacing),
        ) {
          // 分组标题，占满一整行
          fun LazyGridScope.titleRow(title: String) {
            // A four-column span makes each group title take a whole row, so its swatches start on
            // a fresh row.
            item(
              span = {
                GridItemSpan(4)
              },
            ) {
              Text(
                text = title,
                modifier = Modifier.padding(
                  top = Layout.padding.large,
                  start = Layout.padding.medium,
                ),
                color = MaterialTheme.colorScheme.onBackground,
              )
            }
          }

          // The header is always the first grid entry and spans the full row.
          item(
            span = {
              GridItemSpan(4)
            },
          ) {
            ColorConfigHeader(
              darkTheme = darkTheme,
              viewModel = viewModel,
            )
          }
          // Re-read each time the grid content is built, with the current darkTheme. Empty groups
          // are skipped so no title appears without swatches.
          viewModel.getColorGroups(darkTheme).forEach { (groupName, colorList) ->
            if (colorList.isEmpty()) return@forEach
            titleRow(groupName)
            colorList.forEach { pair ->
              val selected = viewModel.getSelectedId(darkTheme) == pair.id
              val model = pair.contentEntity
              val key = pair.id
              // Compose lazy grids reject duplicate keys, so pair.id must be unique across all
              // groups. The key also lets an item keep its state when the list order changes.
              item(key = key) {
                // isOpen receives the State object itself, not its value, so the item reads the
                // flow's latest value when it draws.
                ColorConfigItemContent(
                  entity = model,
                  popupState = popupState,
                  scope = coroutineScope,
                  viewModel = viewModel,
                  themeColor = pair,
                  selected = selected,
                  enabled = isMainMode,
                  isOpen = mainConfigState,
                  confirmState = centerUpdate,
                  onConfirm = loginAction,
                  onCancel = goVip,
                  showHint = darkTheme,
                ).run { RenderColorItem() }
              }
            }
          }

          // The reset entry is the last full-width row, after every group.
          item(
            span = {
              GridItemSpan(4)
            },
          ) {
            ResetColorItemContent(
              scope = coroutineScope,
              viewModel = viewModel,
              dark = darkTheme,
            ).run { RenderResetItem() }
          }
        }
        // Declared after the grid, so it floats above the swatches at the panel's bottom-end.
        // navigationBarsPadding lifts it clear of the system navigation bar.
        SmallFab(
          modifier = Modifier
            .navigationBarsPadding()
            .padding(Layout.padding.large)
            .align(Alignment.BottomEnd),
          onClick = {
            coroutineScope.launch {
              // darkTheme is captured when this lambda is built, so the commit applies to the mode
              // shown at click time.
              viewModel.commitAction(darkTheme)
            }
          },
        )
      }
    }
  }
}

/**
 * Draws one swatch: a square filled with the model's background, a surface block and a primary
 * block laid over it, and a one-line label under the square. Click, long-click and double-click
 * are attached only to the square, not the label. The selected state drives the border color, a
 * fade-in dot and the label color.
 */
@Composable
fun ColorLazyItem(
  selected: Boolean,
  needVip: Boolean,
  isVip: Boolean,
  showVipMark: Boolean,
  colorModel: ThemeColorModel,
  onClick: () -> Unit,
  onLongClick: () -> Unit,
  onDoubleClick: () -> Unit,
) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .clip(Layout.roundShape.medium)
      .background(MaterialTheme.colorScheme.surface)
      .padding(Layout.padding.normal),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // The border is drawn before padding(0.5dp) and clip, so the fill sits just inside the stroke.
    // combinedClickable comes after clip, so touch feedback stays within the rounded shape.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(1f)
        .border(
          1.dp,
          if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.background,
          Layout.roundShape.medium,
        )
        .padding(0.5.dp)
        .clip(Layout.roundShape.medium)
        .background(colorModel.background.value)
        .combinedClickable(
          onLongClick = onLongClick,
          onDoubleClick = onDoubleClick,
          onClick = onClick,
        ),
    ) {
      // Takes 80% of the square, pinned to the bottom-end corner.
      Box(
        modifier = Modifier
          .padding(Layout.padding.normal)
          .fillMaxSize(0.8f)
          .clip(Layout.roundShape.small)
          .background(colorModel.surface.value)
          .align(Alignment.BottomEnd)
      )
      // Drawn after the surface block, so this 60% primary block at the top-start overlaps it.
      Box(
        modifier = Modifier
          .padding(Layout.padding.normal)
          .fillMaxSize(0.6f)
          .clip(Layout.roundShape.small)
          .background(colorModel.primary.value)
      )
      // 外层 ColumnScope 的同名扩展不可用，这里调用顶层函数
      androidx.compose.animation.AnimatedVisibility(
        visible = selected,
        modifier = Modifier
          .padding(Layout.padding.normal * 1.2f)
          .align(Alignment.BottomEnd),
        enter = fadeIn(),
        exit = fadeOut(),
      ) {
        // An 8dp primary dot that fades in and out with selected.
        Box(
          modifier = Modifier
            .size(8.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.primary)
        )
      }
      // Shown only for an unselected swatch that needs VIP when the user isn't VIP and the caller
      // allows marks. Leaving it off selected swatches keeps it from sharing the bottom-end corner
      // with the selection dot.
      if (!selected && showVipMark && needVip && !isVip) {
        // Tinted with the swatch's own primary so it matches the blocks it sits on.
        Icon(
          painter = painterResource(Res.drawable.userVipDrawable),
          contentDescription = null,
          modifier = Modifier
            .padding(Layout.padding.normal)
            .size(16.dp)
            .align(Alignment.BottomEnd),
          tint = colorModel.primary.value,
        )
      }
    }
    Spacer(modifier = Modifier.height(Layout.padding.small))
    // One line with an ellipsis, so long labels don't change the cell height.
    Text(
      text = colorModel.label.value,
      modifier = Modifier.fillMaxWidth(),
      color = if (selected) {
        // The label takes the primary color when selected.
        MaterialTheme.colorScheme.primary
      } else {
        // Unselected labels use onBackground at 60% alpha.
        MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
      },
      fontSize = Layout.fontSize.small,
      textAlign = TextAlign.Center,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
    )
  }
}
