/*
 * Two-action callback whose methods each take a position and two payloads.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.InterfaceFol;

public interface LANLARO_OnMyCommonItem33 {
    void OnMyClick1(int pos , Object object,Object object1);
    void OnMyClick2(int pos , Object object,Object object1);
}
