package app.di

import app.check.NoteUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NoteUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {
  override fun invoke(p1: Scope, p2: ParametersHolder): Any {
    // Unlike TaskUseCase, this takes apiClient instead of taskRepo, and the other dependencies
    // match.
    return NoteUseCase(
      apiClient = p1.get(),
      folderRepo = p1.get(),
      userRepo = p1.get(),
      store = p1.get(),
      fileDomain = p1.get(),
    )
  }
}
