// Stand-in for the Shumeng device-id SDK: cn.shuzilm.core.Listener, the answer to a device-id query.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
