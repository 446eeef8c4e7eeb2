/*
 * Shares one pool, given 128 when it is built, whose create makes a fresh 4096-byte array on each
 * call.
 */
package pool;

import org.jetbrains.annotations.NotNull;

public final class BufferPool {
    
    public final static int DEFAULT_SIZE = 4096;
    public final static int SMALL_SIZE = 128;
    
    // 默认缓冲区池
    @NotNull
    public final static ObjectPool<byte[]> sharedPool = new AbstractPool<byte[]>(SMALL_SIZE) {
        @Override
        public byte[] create() {
            return new byte[DEFAULT_SIZE];
        }
    };
    
    /**
     * 获取共享缓冲区池
     */
    @NotNull
    public final static ObjectPool<byte[]> getSharedPool() {
        return sharedPool;
    }
}
