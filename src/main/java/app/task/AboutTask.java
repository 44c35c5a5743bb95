package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import izm.yazilim.antoptik.SplashScreen;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the "Hakkinda" text and puts it in textView. The context argument is not kept.
 */
public class AboutTask extends AsyncTask<Void, Object, String> {
    TextView textView;

    public AboutTask(Context context,TextView textView) {
        this.textView = textView;
    }

    @Override
    protected String doInBackground(Void... params) {

        SoapObject soapObject = new SoapObject(SplashScreen.baseUrl, "Hakkinda");

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;

        soapEnvelope.setOutputSoapObject(soapObject);

        HttpTransportSE transportSE = new HttpTransportSE(SplashScreen.serviceUrl);
        transportSE.debug = true;

        try {
            transportSE.call(SplashScreen.baseUrl + "Hakkinda", soapEnvelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // A failed call or an unreadable reply yields an empty string, so Hakkinda fetches the
            // text again on its next visit.
            return "";
        }

        SoapPrimitive response = null;
        try {
            response = (SoapPrimitive) soapEnvelope.getResponse();
        }catch (Exception e)
        {
            return "";
        }
        return response.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        // The same result, an empty string included, is stored in SplashScreen.aboutText before it
        // is shown.
        SplashScreen.aboutText = result;
        textView.setText(result);
    }
}
