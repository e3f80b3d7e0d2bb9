/*
 * Three-action callback; each method receives a position and an untyped payload.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.InterfaceFol;

public interface LANLARO_OnMy3CommonItem {
    void OnMyClick1(int pos , Object object);
    void OnMyClick2(int pos , Object object);
    void OnMyClick3(int pos , Object object);
}
