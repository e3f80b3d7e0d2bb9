/*
 * Callback carrying a boolean outcome and an untyped result object.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.InterfaceFol;

public interface LANLARO_OnCommonProgress {

    void OnComplete(Boolean res , Object object);
}
