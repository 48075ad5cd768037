package app.offers.ui;

class Strings {
    static boolean isNullOrEmpty(String s){
        return (s == null) || (s.length() == 0);
    }
}
