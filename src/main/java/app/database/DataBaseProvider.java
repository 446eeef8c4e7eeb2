package app.database;

import com.prileza.check.list.domain.room.config.StartDataBase;

import s9.f0_2;
import s9.g0_2;

import ud.l_2;

public final class DataBaseProvider {
    @l_2
    public static final f0_2 holderLazy = g0_2.c(() -> createHolder());

    @l_2
    public static final StartDataBase getDataBase() {
        return getHolder().buildDatabase();
    }

    public static final DataBaseHolder createHolder() {
        return new DataBaseHolder();
    }

    public static final DataBaseHolder getHolder() {
        return (DataBaseHolder) holderLazy.getValue();
    }
}
