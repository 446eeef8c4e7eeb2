/*
 * Defines the module-loading and scope operations of a registry, plus DefaultImpls bridges that
 * fill in the default value of allowOverride when a caller leaves it out.
 */
package app.module;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ModuleRegistry {
    void loadModuleAndFlag(@NotNull ff.c_2 module, boolean allowOverride);
    void loadModulesAndFlag(@NotNull List<ff.c_2> modules, boolean allowOverride);
    void loadModules(@NotNull List<ff.c_2> modules);
    void loadModule(@NotNull ff.c_2 module);
    @NotNull
    we.b_2 registerScope(@NotNull we.b_2 scopeSet);
    @NotNull
    we.b_2 withScope(@NotNull kotlin.jvm.functions.Function1<? super we.b_2, Unit> f);
    @Nullable
    we.a_2 getCurrentScope();
    void reset();
    @NotNull
    we.a_2 get();

    final class DefaultImpls {
        /**
         * mask is a bit set of omitted arguments, and bit 2 stands for allowOverride: mask 2
         * forces it to false whatever value was passed, while mask 0 keeps the passed value. A
         * non-null marker is checked first and always throws UnsupportedOperationException.
         * loadModulesAndFlag below applies the same rule to a list of modules.
         */
        public static void loadModuleAndFlag(ModuleRegistry registry, ff.c_2 module, boolean allowOverride, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadKoinModules");
            } else {
                if ((mask & 2) != 0) {
                    allowOverride = false;
                }

                registry.loadModuleAndFlag(module, allowOverride);
            }
        }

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
