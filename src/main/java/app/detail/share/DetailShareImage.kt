/*
 * Lays out a check list detail card off screen and records it into a graphics layer that is handed
 * to the shared DetailImageShareState. DetailImageShareBody publishes its layer to the state. Only
 * while state.loading is true, it composes three parts: a header with the app label and the login
 * avatar, a body chosen by state.imageType, and a footer with the launcher icon, name and slogan.
 * The body is either DetailShareImageContentBody, which lists the check items with no-op
 * callbacks, or DetailShareQRContentBody, which shows a QR code of the view model's qrCodeData.
 * Both bodies read the current detail from DetailViewModel and draw nothing while it is null.
 */
package app.detail.share

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableResources
import app.resources.StringResources
import app.resources.appLauncher
import app.resources.appName
import app.resources.appSlogan
import app.theme.Layout
import com.prileza.check.list.base.AvatarRound
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import com.prileza.check.list.domain.room.po.SimpleCommitItem
import com.prileza.check.list.domain.room.po.getCheckEmojiTitle
import com.prileza.check.list.page.detail.DetailCheckItem
import com.prileza.check.list.page.detail.DetailViewModel
import com.prileza.check.list.page.detail.DetailYesOrNoRaw
import com.prileza.check.list.page.main.dynamicAppLabel
import io.github.alexzhirkevich.qrose.options.QrBrush
import io.github.alexzhirkevich.qrose.options.QrColors
import io.github.alexzhirkevich.qrose.options.solid
import io.github.alexzhirkevich.qrose.rememberQrCodePainter
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun DetailImageShareBody(state: DetailImageShareState) {
    val model: DetailViewModel = koinViewModel()
    val graphicsLayer = rememberGraphicsLayer()
    // Keyed on the layer, so this runs once per layer instance. rememberGraphicsLayer keeps the
    // same layer across recompositions, so the state is written again only if this composable
    // leaves and re-enters composition.
    LaunchedEffect(key1 = graphicsLayer) {
        state.graphicsLayer.value = graphicsLayer
    }

    // Nothing is composed or recorded unless loading is set, so the layer holds content only for
    // as long as this branch is active.
    if (state.loading.value) {
        BoxWithConstraints {
            // Laid out one full width to the side, off screen, and recorded into the graphics layer
            Box(
                Modifier
                    .fillMaxSize()
                    .offset(x = maxWidth)
                    .verticalScroll(rememberScrollState())
            ) {
                // The parent scrolls vertically, so this column is measured at its full content
                // height rather than the screen height. The recorded layer therefore holds the
                // whole card.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .drawWithContent {
                            // drawWithContent sits before background in the modifier chain, so
                            // drawContent here draws the surface background as well as the
                            // children. The recording therefore includes the background.
                            graphicsLayer.record {
                                this@drawWithContent.drawContent()
                            }
                            // Recording alone draws nothing at this node. Drawing the layer back
                            // keeps the column rendered as well as captured.
                            drawLayer(graphicsLayer)
                        }
                        .background(MaterialTheme.colorScheme.surface),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Background at 60% alpha, shared by the header, the body card and the footer
                    // so they look alike.
                    val cardColor = MaterialTheme.colorScheme.background.copy(0.6f)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(cardColor)
                            .padding(Layout.padding.container),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        dynamicAppLabel()
                        // The weighted spacer takes all the free width, which pushes the avatar to
                        // the end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        // Shows the latest value of the login flow, starting with none. No avatar
                        // is drawn when there is no login or it has no avatar.
                        val userLoginFlow = remember { model.userLogin() }
                        val userLogin = userLoginFlow.collectAsState(initial = null).value
                        userLogin?.avatar?.let {
                            AvatarRound(it, size = 36.dp)
                        }
                    }
                    // Only Image and QrCode produce a body. Any other option leaves just the
                    // section spacer between the header and the footer.
                    when (state.imageType.value) {
                        ExportOptions.Image -> {
                            DetailShareImageContentBody(cardColor)
                        }

                        ExportOptions.QrCode -> {
                            DetailShareQRContentBody(cardColor)
                        }

                        else -> {}
                    }
                    Spacer(modifier = Modifier.height(Layout.padding.section))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(cardColor)
                            .padding(Layout.padding.container),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The fixed 48dp height sets the scale of the footer. The icon fills that
                        // height with a 1:1 ratio, giving a 48x48dp icon, and the text column
                        // spreads the name and slogan across the same 48dp.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Image(
                                painter = painterResource(DrawableResources.appLauncher),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .aspectRatio(1f)
                                    .clip(Layout.roundShape.icon)
                            )
                            Spacer(modifier = Modifier.width(Layout.padding.item))
                            Column(
                                modifier = Modifier.fillMaxHeight(),
                                verticalArrangement = Arrangement.SpaceAround,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = stringResource(StringResources.appName),
                                    fontSize = Layout.fontSize.body
                                )
                                Text(
                                    text = stringResource(StringResources.appSlogan),
                                    color = MaterialTheme.colorScheme.onBackground.copy(0.6f),
                                    fontSize = Layout.fontSize.caption
                                )
                            }
                        }
                    }
                }
            }
        }
        // Runs after this branch's first composition is applied. If loading turns false and later
        // true again, the branch re-enters composition and the flag is set again.
        LaunchedEffect(key1 = Unit) {
            state.loadingFlow.value = true
        }
    }
}

/**
 * Composes the detail as a list: the title, an optional description, the time label, a summary row
 * and one row per check item. Every callback is a no-op, so nothing here can change the check
 * list.
 */
@Composable
fun DetailShareImageContentBody(color: Color) {
    val model: DetailViewModel = koinViewModel()
    // Reads the view model's current detail once per composition; when it is null, the function
    // emits nothing.
    val detailData = model.checkDetail().value
    detailData?.let {
        BoxWithConstraints {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minWidth = maxWidth, minHeight = maxWidth)
                    .padding(Layout.padding.container),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = getCheckEmojiTitle(detailData.title),
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 20.sp
                )
                val description = it.checkEntity.description
                // The spacer sits inside the check, so a null or empty description leaves no gap
                // before the time label.
                if (!description.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(Layout.padding.section))
                    Text(
                        text = "\uD83D\uDE4C $description",
                        color = MaterialTheme.colorScheme.onBackground.copy(0.6f),
                        fontSize = Layout.fontSize.body
                    )
                }
                Spacer(modifier = Modifier.height(Layout.padding.item))
                Text(
                    text = "\uD83D\uDCC5 ${it.timeLabel}",
                    color = MaterialTheme.colorScheme.onBackground.copy(0.6f),
                    fontSize = Layout.fontSize.caption
                )
                Spacer(modifier = Modifier.height(Layout.padding.section))
                // Built once, with no keys, from the content present at first composition. Later
                // changes to the detail are not reflected while this stays composed. Only
                // SimpleCheckContent yields rows, and each item is wrapped in a new
                // SimpleCommitItem; any other content gives an empty list.
                val list = remember {
                    val list = mutableListOf<SimpleCommitItem>()
                    val content = it.checkEntity.content
                    if (content is SimpleCheckContent) {
                        content.items.forEach { t ->
                            list.add(SimpleCommitItem(t))
                        }
                    }
                    list
                }
                // The item count is passed to the summary row together with 0.
                val stat = list.size
                val readOnly = model.readOnly().b()
                // The empty lambda means taps on this row do nothing.
                DetailYesOrNoRaw(color, 0, stat, readOnly, {})
                Spacer(modifier = Modifier.height(Layout.padding.item))
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(Layout.padding.item),
                    horizontalAlignment = Alignment.Start
                ) {
                    list.forEach { t ->
                        val readOnly = model.readOnly().b()
                        // Each item gets the same card colour and a no-op callback, so the rows
                        // are display-only.
                        DetailCheckItem(color, readOnly, t, {})
                    }
                }
            }
        }
    }
}

/**
 * Composes the detail as a centred card: the title, an optional description, a square QR code and
 * a caption. Like the list body, it emits nothing while the detail is null.
 */
@Composable
fun DetailShareQRContentBody(color: Color) {
    val model: DetailViewModel = koinViewModel()
    val detailData = model.checkDetail().value
    detailData?.let {
        BoxWithConstraints {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Layout.padding.container),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = getCheckEmojiTitle(detailData.title),
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 20.sp
                )
                val description = it.checkEntity.description
                if (!description.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(Layout.padding.section))
                    Text(
                        text = "\uD83D\uDE4C $description",
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.onBackground.copy(0.6f),
                        fontSize = Layout.fontSize.body
                    )
                }
                Spacer(modifier = Modifier.height(Layout.padding.container))
                // The box is square and 64% of the column's width. For example, a 320dp content
                // width gives a box of about 205dp, and the inner padding shrinks the QR code
                // further.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.64f)
                        .aspectRatio(1f)
                        .clip(Layout.roundShape.card)
                        .background(color)
                        .padding(Layout.padding.container),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Requires qrCodeData to hold a value whenever the detail is non-null. A null
                    // value here throws a NullPointerException during composition.
                    val qrData = model.qrCodeData().value!!
                    Image(
                        painter = rememberQrCodePainter(
                            data = qrData,
                            colors = QrColors(
                                dark = QrBrush.solid(MaterialTheme.colorScheme.onBackground)
                            )
                        ),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize()
                    )
                }
                Spacer(modifier = Modifier.height(Layout.padding.container))
                Text(
                    text = "\uD83D\uDC4B 使用小小检查单APP扫码查看～",
                    color = MaterialTheme.colorScheme.onBackground.copy(0.6f),
                )
            }
        }
    }
}
