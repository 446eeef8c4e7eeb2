/*
 * Hands out the app's StartDataBase through one lazily created DatabaseProvider: the holder is
 * built on first access to holderLazy, and every getDataBase call asks that holder to build the
 * database.
 */
package app.database;

import com.prileza.check.list.domain.room.config.StartDataBase;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class DataBaseProvider {
    @NotNull
    public static final Lazy holderLazy = LazyKt.lazy(() -> createHolder());

    @NotNull
    public static final StartDataBase getDataBase() {
        return getHolder().buildDatabase();
    }

    public static final DatabaseProvider createHolder() {
        return new DatabaseProvider();
    }

    public static final DatabaseProvider getHolder() {
        return (DatabaseProvider) holderLazy.getValue();
    }
}
