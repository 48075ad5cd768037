/*
 * Runnable that builds a dialog for the given ad group with the owner's context and shows it.
 */
package app.offers.ui;

class ShowDialogRunnable implements Runnable {
    final AdDialog owner;
    final AdGroup adGroup;

    ShowDialogRunnable(AdDialog adDialog, AdGroup adGroup){
        this.owner = adDialog;
        this.adGroup = adGroup;
    }

    public void run()
    {
        // Creation and show happen in one call, so the dialog only exists while this runnable
        // runs.
        new DialogBuilder().create(this.owner.context, this.adGroup).show();
    }
}
