/*
 * Draws a fixed help card about cloud storage use: a rounded surface box holding a centered bold
 * heading and three hardcoded question-and-answer paragraphs. The nested object's content builds
 * the card, and its private paragraph helper emits each question and answer. The outer content
 * value wraps that call as a composable lambda so callers such as the storage dialog can pass it
 * as a parameter.
 */
package app.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.theme.Layout

object SettingSheetSingletons {
  object StorageInfoContent {
    @Composable
    fun content() {
      // Modifier order matters: the first horizontal padding acts as an outer margin before clip
      // and background, while the last padding insets the text inside the colored rounded surface.
      Box(
        modifier = Modifier
          .padding(horizontal = Layout.padding.medium)
          .fillMaxWidth()
          .clip(Layout.roundShape.medium)
          .background(MaterialTheme.colorScheme.surface)
          .padding(Layout.padding.medium),
        contentAlignment = Alignment.TopStart,
      ) {
        Column(
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
        ) {
          // The heading fills the width so that TextAlign.Center centers it across the whole card
          // rather than within its own text width.
          Text(
            text = "关于云存储空间",
            modifier = Modifier.fillMaxWidth(),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
          )
          Spacer(modifier = Modifier.height(Layout.padding.medium))
          // Each paragraph ends with its own medium spacer, so the last one also leaves a gap
          // above the card's bottom edge.
          paragraph(
            defaultTitle = "如何统计占用的空间？",
            defaultText = "用户在使用过程中上传到云存储空间的文件（如：图片等），用户的检查单、笔记等数据不属于文件不参与统计。",
          )
          paragraph(
            defaultTitle = "空间用完了会怎么样？",
            defaultText = "云存储空间用完后，用户仍然可以正常添加文件到APP，但是不会自动同步到云端，已经同步到云端的文件不受影响，用户可以正常下载使用。",
          )
          paragraph(
            defaultTitle = "删除了为什么还占空间？",
            defaultText = "数据被移入回收站后，文件仍然占用存储空间，请检查回收站，并及时清理无用数据。",
          )
        }
      }
    }

    /**
     * Emits its title, small gap, body and medium gap straight into the caller's Column, so they
     * stack vertically in that order.
     */
    @Composable
    private fun paragraph(
      defaultTitle: String,
      defaultText: String,
    ) {
      Text(
        text = defaultTitle,
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = Layout.fontSize.bigger,
        fontWeight = FontWeight.Bold,
      )
      Spacer(modifier = Modifier.height(Layout.padding.smaller))
      Text(
        text = defaultText,
        modifier = Modifier.fillMaxWidth(),
        fontSize = Layout.fontSize.bigger,
      )
      Spacer(modifier = Modifier.height(Layout.padding.medium))
    }
  }

  /**
   * Held as a lambda value so it can be passed directly wherever composable content is expected.
   */
  val content = @Composable { StorageInfoContent.content() }
}
