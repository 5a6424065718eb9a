/*
 * Posts one backup payload to the server on a background thread and shows the server's reply in
 * the restore-area result view of the backup screen. doInBackground hands its first argument to
 * goi_NoiDung_den_URL, which puts the device identifier in front as the mamay field, writes the
 * form body and reads the whole reply. onPostExecute then runs on the UI thread with that text.
 * Connection failures come back as short error strings rather than exceptions.
 */
package com.example.nhat64.bigbuy2009017;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Asyn_Json_backup extends AsyncTask<String, Integer, String> {

    @Override
    protected String doInBackground(String... strings) {
        return goi_NoiDung_den_URL(strings[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        MainActivity.f_backup.hienthi_kq__restoreKV.setText(s.trim());
        super.onPostExecute(s);
    }
    private String goi_NoiDung_den_URL(String send_content) {
        try {
            URL url = new URL("http://shop-server.example/backup.php");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // send_content must start with "&" so it joins as further form fields, e.g.
            // "&yeucau=area_backup&..." gives "mamay=<serial>&yeucau=area_backup&...".
            String urlParameters ="mamay="+MainActivity.f_setup.get_mac_address_serial()+ send_content;
            // thiết lập phương thức POST cho kết nối HTTP
            connection.setRequestMethod("POST");
            // mở chức năng ghi của URL connection.
            connection.setDoOutput(true);

            DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
            BufferedWriter writer;
            {
                writer = new BufferedWriter(new OutputStreamWriter(dStream, "UTF-8"));
                writer.write(urlParameters);
                writer.close();
            } dStream.flush();
            dStream.close();
            StringBuilder responseOutput;
            //Read data from webpage
            StringBuilder output = new StringBuilder("");
            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            responseOutput = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                responseOutput.append(line);
            }
            br.close();
            // Three line separators go in front of the reply; onPostExecute trims them off before
            // showing it.
            output.append(System.getProperty("line.separator") + System.getProperty("line.separator") + System.getProperty("line.separator") + responseOutput.toString());
            return output.toString();
        } catch(MalformedURLException e){
            e.printStackTrace();
            // The B1 and B2 prefixes tell a bad URL apart from a connection or stream failure.
            return "B1:Mat ket noi!";
        } catch(IOException e){
            e.printStackTrace();
            return "B2:Mat ket noi!";
        }
    }

}
