/*
 * Declares one no-argument callback that implementers receive when a dialog closes.
 */
package org.garlebex.vms.billing.protocol;

public interface ICloseDlgListener {
    void onCloseDlg();
}
