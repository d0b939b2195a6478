package cn.jiguang.verifysdk.login;

/**
 * 缓存管理器接口
 * 参数化类型T 表示缓存值的类型
 */
public interface ValueCache<T> {

    /**
     * 将值缓存
     */
    void put(T value);

    /**
     * 获取缓存的值
     */
    T get();
}
