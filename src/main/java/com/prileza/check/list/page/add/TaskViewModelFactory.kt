/*
 * Creates a TaskViewModel through Koin against the activity's ViewModelStore and its Koin scope.
 * As a () -> TaskViewModel, an instance can be passed wherever a plain producer function is
 * expected.
 */
package com.prileza.check.list.page.add

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.prileza.check.list.page.main.task.TaskViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

/**
 * 实例化[TaskViewModel] 对象
 */
class TaskViewModelFactory(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> TaskViewModel {
    /**
     * The opt-in is needed because resolveViewModel is marked with KoinInternalApi.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): TaskViewModel {
        // Extras come from the provider when one is given, and otherwise from the activity's
        // default creation extras.
        return resolveViewModel(
            TaskViewModel::class,
            activity.viewModelStore,
            extras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters)
    }
}
