package app.di

import app.check.NoteUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NoteUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {
  override fun invoke(p1: Scope, p2: ParametersHolder): Any {
    // Unlike TaskUseCase, this takes noteRepo instead of taskRepo, and the other dependencies
    // match.
    return NoteUseCase(
      noteRepo = p1.get(),
      folderRepo = p1.get(),
      userRepo = p1.get(),
      settingRepo = p1.get(),
      fileDomain = p1.get(),
    )
  }
}
