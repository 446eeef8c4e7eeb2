/*
 * Describes a positioned list item with an index, key, packed offset and size, and data;
 * DefaultImpls.getCenter derives the item's center as its offset plus half its size.
 */
package app.scroll;

import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntOffsetKt;
import androidx.compose.ui.unit.IntSize;

// 滚动列表项接口
public interface ScrollItem<T> {
    int getIndex();

    @org.jetbrains.annotations.NotNull
    Object getKey();

    long getOffset_nOcc_ac();

    long getSize_YbymL2g();

    T getData();

    // 获取项目中心坐标
    final class DefaultImpls {
        /**
         * Integer halving truncates, so offset (10, 20) with size 5 by 8 gives center (12, 24).
         */
        public static <T> long getCenter(@org.jetbrains.annotations.NotNull ScrollItem<? extends T> item) {
            return IntOffsetKt.IntOffset(
                    IntOffset.getX_impl(item.getOffset_nOcc_ac()) + IntSize.getWidth_impl(item.getSize_YbymL2g()) / 2,
                    IntOffset.getY_impl(item.getOffset_nOcc_ac()) + IntSize.getHeight_impl(item.getSize_YbymL2g()) / 2
            );
        }
    }

    long getCenter();
}
