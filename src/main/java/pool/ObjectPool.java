package pool;

import org.jetbrains.annotations.NotNull;

/**
 * Extends AutoCloseable so try-with-resources can close a pool; dispose is a separate call.
 */
public interface ObjectPool<T> extends AutoCloseable {
   
    /**
     * 获取池中对象
     */
    @NotNull T acquire();

    /**
     * 归还池中对象
     */
    void release(@NotNull T object);
   
    /**
     * 获取容量大小
     *
     * @return 池中可用的对象数量
     */
    int getCapacity();
   
    /**
     * 释放池
     */
    @Override
    void close();
   
    /**
     * 销毁池
     */
    void dispose();
   
    /**
     * 池销毁工具类
     */
    final class PoolDisposer {
       /**
        * 销毁池
        *
        * @param pool 要销毁的池
        * @param <T>  池中对象类型
        */
       public static <T> void disposeOf(@NotNull ObjectPool<T> pool) {
			// Only dispose is called here, not close.
			pool.dispose();
       }
    }
}
