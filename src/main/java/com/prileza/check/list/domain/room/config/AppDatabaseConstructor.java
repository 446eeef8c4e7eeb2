package com.prileza.check.list.domain.room.config;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.RoomDatabaseConstructor;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(
   d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u00c7\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0003\u0010\u0004J\b\u0010\u0005\u001a\u00020\u0002H\u0016\u00a8\u0006\u0006"},
   d2 = {"Lcom/prileza/check/list/domain/room/config/AppDatabaseConstructor;", "Landroidx/room/RoomDatabaseConstructor;", "Lcom/prileza/check/list/domain/room/config/StartDataBase;", "<init>", "()V", "initialize", "composeApp_huaweiRelease"},
   k = 1,
   mv = {2, 1, 0},
   xi = 48
)
@StabilityInferred(
   parameters = 1
)
public final class AppDatabaseConstructor implements RoomDatabaseConstructor<StartDataBase> {
   public static final int $stable = 0;
   @NotNull
   public static final AppDatabaseConstructor INSTANCE = new AppDatabaseConstructor();

   private AppDatabaseConstructor() {
   }

   @Override
   @NotNull
   public StartDataBase initialize() {
      return new StartDataBase_Impl();
   }
}
