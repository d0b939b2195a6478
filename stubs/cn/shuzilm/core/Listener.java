// Stand-in for the Shuzilm device-id SDK's cn.shuzilm.core.Listener (query id result).
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
