package app.offers.ui;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ReportSender {

    // sends a report: GET url + params (params start with "&"), the answer is read and dropped
    void send(String url, String params){
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection)new URL(url + (params == null ? "" : params)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
