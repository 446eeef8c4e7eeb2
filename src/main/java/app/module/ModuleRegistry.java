package app.module;

import java.util.List;

import s9.o2_2;

import ud.l_2;
import ud.m_2;

public interface ModuleRegistry {
    void loadModuleAndFlag(@l_2 ff.c_2 module, boolean allowOverride);
    void loadModulesAndFlag(@l_2 List<ff.c_2> modules, boolean allowOverride);
    void loadModules(@l_2 List<ff.c_2> modules);
    void loadModule(@l_2 ff.c_2 module);
    @l_2
    we.b_2 registerScope(@l_2 we.b_2 scopeSet);
    @l_2
    we.b_2 withScope(@l_2 sa.l_2<? super we.b_2, o2_2> f);
    @m_2
    we.a_2 getCurrentScope();
    void reset();
    @l_2
    we.a_2 get();

    final class DefaultImpls {
        /**
         * Bridge for default arguments. Bit 2 of mask marks allowOverride as omitted and forces it
         * to false, so mask 2 gives false and mask 0 keeps the passed value. Bit 1 is ignored, so
         * module must always be given.
         */
        public static void loadModuleAndFlag(ModuleRegistry registry, ff.c_2 module, boolean allowOverride, int mask, Object marker) {
            // A non-null marker signals a super call, which cannot be routed here, so the method
            // throws.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadKoinModules");
            } else {
                if ((mask & 2) != 0) {
                    allowOverride = false;
                }

                registry.loadModuleAndFlag(module, allowOverride);
            }
        }

        /**
         * Same rule for the list form: mask bit 2 forces allowOverride to false, and other bits
         * leave it as passed.
         */
        public static void loadModulesAndFlag(ModuleRegistry registry, List modules, boolean allowOverride, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadKoinModules");
            } else {
                if ((mask & 2) != 0) {
                    allowOverride = false;
                }

                registry.loadModulesAndFlag(modules, allowOverride);
            }
        }
    }
}
