package app.offers.ui;

interface AppListener {
    void onOffersClose();
}
