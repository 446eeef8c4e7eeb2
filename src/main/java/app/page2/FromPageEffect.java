/*
 * Holds six values captured at construction. On each invoke with a disposable-effect scope, it
 * hands them, together with that scope, to FromPageKt.bindFromEffect.
 */
package app.page2;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import app.list.base.CommonInfoRequestDialogState;

import com.prileza.check.list.page.from.FromPageKt;
import com.prileza.check.list.page.from.FromViewModel;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Disposable effect body of the from page; forwards the captured values to FromPageKt.
public final class FromPageEffect implements Function1 {

    public final CoroutineScope navHost;

    public final MutableState visibleState;

    public final FromViewModel viewModel;

    public final String route;

    public final CommonInfoRequestDialogState pageState;

    public final Function0 onResult;

    /**
     * Every field is final and set only here, so repeated invocations reuse the same captured
     * references.
     */
    public FromPageEffect(CoroutineScope navHost, MutableState visibleState, FromViewModel viewModel, String route, CommonInfoRequestDialogState pageState, Function0 onResult) {
        this.navHost = navHost;
        this.visibleState = visibleState;
        this.viewModel = viewModel;
        this.route = route;
        this.pageState = pageState;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object scope) {
        // The argument is cast to DisposableEffectScope, so passing any other type throws
        // ClassCastException; the result of bindFromEffect is returned as is.
        return FromPageKt.bindFromEffect(navHost, visibleState, viewModel, route, pageState, onResult, (DisposableEffectScope) scope);
    }
}
