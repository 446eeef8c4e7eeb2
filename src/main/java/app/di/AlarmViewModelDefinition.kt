package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.alarm.AlarmViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AlarmViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
    // All four dependencies come from the scope, and a missing binding for any of them fails
    // creation.
    return AlarmViewModel(
      alarmUseCase = p1.get(),
      checkCase = p1.get(),
      exportUseCase = p1.get(),
      userRepo = p1.get()
    )
  }
}
