package app.offers.ui;

// one ad of the rotating pop-up dialog
class AdInfo {
    String id;
    String reportUrl;
    int rotationDelay;

    String getReportUrl(){
        return this.reportUrl;
    }

    // milliseconds before the next ad is shown; under 1000 the rotation stops
    int getRotationDelay(){
        return this.rotationDelay;
    }
}
