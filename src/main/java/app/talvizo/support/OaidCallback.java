/*
 * Delivers an OAID string through its one method.
 */
package app.talvizo.support;

public interface OaidCallback {
    void onOaid(String oaid);
}
