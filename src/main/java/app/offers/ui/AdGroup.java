package app.offers.ui;

// a group of ads shown in one dialog; the helpers only hand it on to DialogBuilder
class AdGroup {
}
