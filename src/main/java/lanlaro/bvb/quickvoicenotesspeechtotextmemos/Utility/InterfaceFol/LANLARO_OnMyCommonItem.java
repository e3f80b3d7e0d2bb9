/*
 * Two-action callback, each method taking a position and untyped payload.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.InterfaceFol;

public interface LANLARO_OnMyCommonItem {
    void OnMyClick1(int pos , Object object);
    void OnMyClick2(int pos , Object object);
}
