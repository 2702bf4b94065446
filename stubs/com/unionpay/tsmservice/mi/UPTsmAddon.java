// Stand-in for com.unionpay.tsmservice.mi.UPTsmAddon of the UnionPay TSM add-on, which no registry
// serves: only the two hooks UPTsmAddonCallback calls; they do nothing here.
package com.unionpay.tsmservice.mi;

public class UPTsmAddon {
    static void access$7700() {
    }

    static void access$8200() {
    }
}
