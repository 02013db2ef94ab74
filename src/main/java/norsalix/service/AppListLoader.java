/*
 * Fetches app names from a SOAP web service and wraps them as AppName objects. loadAppNames builds
 * the same GetAppsData request twice, with the account values from Credentials, a fixed package id
 * and a fixed folder name. The first reply is only parsed; the second supplies the names. Calls
 * run synchronously on the caller's thread. Any failure yields a shorter or empty list rather than
 * an exception.
 */
package norsalix.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("DefaultLocale")
@TargetApi(9)
public class AppListLoader {

    PackageManager packageManager;

    /**
     * Blocks until both round trips finish or fail.
     */
    @TargetApi(9)
    public ArrayList<AppName> loadAppNames(Activity activity) {
        packageManager = activity.getPackageManager();
        ArrayList<AppName> arrayList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 11) {
            // Relaxes the StrictMode thread policy so the blocking network calls below are not
            // rejected when made from the main thread.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }

        // Properties in order: account id and password from Credentials, the app package id, a
        // folder name and an action name.
        SoapObject firstRequest = new SoapObject("GetAppsData", "GetAppsData");
        SoapSerializationEnvelope firstEnvelope = new SoapSerializationEnvelope(110);
        PropertyInfo firstUserId = new PropertyInfo();
        firstUserId.setName("UserId");
        firstUserId.setValue(Credentials.email);
        firstRequest.addProperty(firstUserId);
        PropertyInfo firstPassword = new PropertyInfo();
        firstPassword.setName("Password");
        firstPassword.setValue(Credentials.password);
        firstRequest.addProperty(firstPassword);
        PropertyInfo firstPackageId = new PropertyInfo();
        firstPackageId.setName("PackageId");
        firstPackageId.setValue("quavoza.nameoncake.namephotooncake");
        firstRequest.addProperty(firstPackageId);
        PropertyInfo firstFolderName = new PropertyInfo();
        firstFolderName.setName("FolderName");
        firstFolderName.setValue("BCake");
        firstRequest.addProperty(firstFolderName);
        PropertyInfo firstActionName = new PropertyInfo();
        firstActionName.setName("CallActionName");
        firstActionName.setValue("url");
        firstRequest.addProperty(firstActionName);
        firstEnvelope.setOutputSoapObject(firstRequest);
        // Makes ksoap2 serialize the request in the form .NET web services expect.
        firstEnvelope.dotNet = true;
        HttpTransportSE firstTransport = new HttpTransportSE("https://apps.service.example/AppDataAccessService.asmx?WSDL");
        try {
            // Transport errors are only printed, so execution goes on and the response read below
            // fails inside its own try.
            firstTransport.call("GetAppsData/GetAppsData", firstEnvelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // the first response is parsed but its result is not used
        try {
            SoapObject firstResponse = (SoapObject) firstEnvelope.getResponse();
            String[] trimmedNames = new String[firstResponse.getPropertyCount()];
            for (int index = 0; index < firstResponse.getPropertyCount(); index++) {
                // Each value is cut at its last dot, so 'Game.apk' becomes 'Game'; a value without
                // a dot makes substring throw, and the general catch absorbs it.
                trimmedNames[index] = firstResponse.getProperty(index).toString().substring(0, firstResponse.getProperty(index).toString().lastIndexOf("."));
            }
        } catch (SoapFault fault) {
        } catch (NullPointerException e) {
            Log.e("main", "null pointer " + e);
        } catch (Exception e) {
        }

        // Same request as the first; this response is the one that fills the returned list.
        SoapObject secondRequest = new SoapObject("GetAppsData", "GetAppsData");
        SoapSerializationEnvelope secondEnvelope = new SoapSerializationEnvelope(110);
        PropertyInfo secondUserId = new PropertyInfo();
        secondUserId.setName("UserId");
        secondUserId.setValue(Credentials.email);
        secondRequest.addProperty(secondUserId);
        PropertyInfo secondPassword = new PropertyInfo();
        secondPassword.setName("Password");
        secondPassword.setValue(Credentials.password);
        secondRequest.addProperty(secondPassword);
        PropertyInfo secondPackageId = new PropertyInfo();
        secondPackageId.setName("PackageId");
        secondPackageId.setValue("quavoza.nameoncake.namephotooncake");
        secondRequest.addProperty(secondPackageId);
        PropertyInfo secondFolderName = new PropertyInfo();
        secondFolderName.setName("FolderName");
        secondFolderName.setValue("BCake");
        secondRequest.addProperty(secondFolderName);
        PropertyInfo secondActionName = new PropertyInfo();
        secondActionName.setName("CallActionName");
        secondActionName.setValue("url");
        secondRequest.addProperty(secondActionName);
        secondEnvelope.setOutputSoapObject(secondRequest);
        secondEnvelope.dotNet = true;
        HttpTransportSE secondTransport = new HttpTransportSE("https://apps.service.example/AppDataAccessService.asmx?WSDL");
        try {
            secondTransport.call("GetAppsData/GetAppsData", secondEnvelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // Stays null if parsing fails with an exception other than SoapFault or
        // NullPointerException.
        String[] names = null;
        try {
            SoapObject secondResponse = (SoapObject) secondEnvelope.getResponse();
            names = new String[secondResponse.getPropertyCount()];
            for (int index = 0; index < secondResponse.getPropertyCount(); index++) {
                names[index] = secondResponse.getProperty(index).toString();
            }
        } catch (SoapFault fault) {
            // A fault from the service gives an empty list instead of an error.
            names = new String[0];
        } catch (NullPointerException e) {
            Log.e("main", "null pointer " + e);
            names = new String[0];
        } catch (Exception e) {
        }

        try {
            // With names still null, length throws and the catch leaves the list empty; otherwise
            // items keep the response order.
            for (int index = 0; index < names.length; index++) {
                arrayList.add(new AppName(names[index]));
            }
        } catch (Exception e) {
        }
        // Never null; empty whenever the second exchange fails.
        return arrayList;
    }
}
