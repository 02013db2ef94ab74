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

import org.a.a.h;
import org.a.a.i;
import org.a.a.k;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("DefaultLocale")
@TargetApi(9)
public class AppListLoader {

    PackageManager packageManager;

    @TargetApi(9)
    public ArrayList<AppName> loadAppNames(Activity activity) {
        packageManager = activity.getPackageManager();
        ArrayList<AppName> arrayList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 11) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }

        i firstRequest = new i("GetAppsData", "GetAppsData");
        k firstEnvelope = new k(110);
        h firstUserId = new h();
        firstUserId.a("UserId");
        firstUserId.b((Object) Credentials.email);
        firstRequest.a(firstUserId);
        h firstPassword = new h();
        firstPassword.a("Password");
        firstPassword.b((Object) Credentials.password);
        firstRequest.a(firstPassword);
        h firstPackageId = new h();
        firstPackageId.a("PackageId");
        firstPackageId.b((Object) "quavoza.nameoncake.namephotooncake");
        firstRequest.a(firstPackageId);
        h firstFolderName = new h();
        firstFolderName.a("FolderName");
        firstFolderName.b((Object) "BCake");
        firstRequest.a(firstFolderName);
        h firstActionName = new h();
        firstActionName.a("CallActionName");
        firstActionName.b((Object) "url");
        firstRequest.a(firstActionName);
        firstEnvelope.a(firstRequest);
        firstEnvelope.q = true;
        org.a.b.b firstTransport = new org.a.b.b("https://apps.service.example/AppDataAccessService.asmx?WSDL");
        try {
            firstTransport.a("GetAppsData/GetAppsData", firstEnvelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // the first response is parsed but its result is not used
        try {
            i firstResponse = (i) firstEnvelope.a();
            String[] trimmedNames = new String[firstResponse.j_()];
            for (int index = 0; index < firstResponse.j_(); index++) {
                trimmedNames[index] = firstResponse.a_(index).toString().substring(0, firstResponse.a_(index).toString().lastIndexOf("."));
            }
        } catch (org.a.c fault) {
        } catch (NullPointerException e) {
            Log.e("main", "null pointer " + e);
        } catch (Exception e) {
        }

        i secondRequest = new i("GetAppsData", "GetAppsData");
        k secondEnvelope = new k(110);
        h secondUserId = new h();
        secondUserId.a("UserId");
        secondUserId.b((Object) Credentials.email);
        secondRequest.a(secondUserId);
        h secondPassword = new h();
        secondPassword.a("Password");
        secondPassword.b((Object) Credentials.password);
        secondRequest.a(secondPassword);
        h secondPackageId = new h();
        secondPackageId.a("PackageId");
        secondPackageId.b((Object) "quavoza.nameoncake.namephotooncake");
        secondRequest.a(secondPackageId);
        h secondFolderName = new h();
        secondFolderName.a("FolderName");
        secondFolderName.b((Object) "BCake");
        secondRequest.a(secondFolderName);
        h secondActionName = new h();
        secondActionName.a("CallActionName");
        secondActionName.b((Object) "url");
        secondRequest.a(secondActionName);
        secondEnvelope.a(secondRequest);
        secondEnvelope.q = true;
        org.a.b.b secondTransport = new org.a.b.b("https://apps.service.example/AppDataAccessService.asmx?WSDL");
        try {
            secondTransport.a("GetAppsData/GetAppsData", secondEnvelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        String[] names = null;
        try {
            i secondResponse = (i) secondEnvelope.a();
            names = new String[secondResponse.j_()];
            for (int index = 0; index < secondResponse.j_(); index++) {
                names[index] = secondResponse.a_(index).toString();
            }
        } catch (org.a.c fault) {
            names = new String[0];
        } catch (NullPointerException e) {
            Log.e("main", "null pointer " + e);
            names = new String[0];
        } catch (Exception e) {
        }

        try {
            for (int index = 0; index < names.length; index++) {
                arrayList.add(new AppName(names[index]));
            }
        } catch (Exception e) {
        }
        return arrayList;
    }
}
