/*
 * Runs the version check in the background. It fetches the update JSON from
 * AppConstants.versionUrl, stores the latest version, download source and extra text in
 * BaseActivity's static fields, and compares the server version with the activity's
 * currentVersion. The result goes to the registered callback through onUpdateAvailable or
 * onNoUpdate. A non-200 reply shows a short toast on the UI thread, while URL, resource and I/O
 * errors are only printed. It is a separate thread because the HTTP call blocks.
 */
package com.dravovel.linkerappbd.base;

import android.content.res.Resources;
import android.widget.Toast;

import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.common.JsonConverter;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.entity.UpdateJsonEntity;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class VersionCheckThread extends Thread {

    final ConnectionChangeReceiver receiver;

    VersionCheckThread(ConnectionChangeReceiver receiver) {
        this.receiver=receiver;
    }

    @Override
    public void run() {
        try {
            LinkerLog.info ( "ConnectionChangeReceiver", "URL start :" );
            URL url = new URL ( AppConstants.versionUrl );

            HttpURLConnection conn = ( HttpURLConnection ) url.openConnection ();
            LinkerLog.info ( "ConnectionChangeReceiver", "conn :" + conn);
            // The 3000 ms limit covers only connecting; no read timeout is set.
            conn.setConnectTimeout ( 3000 );
            // getResponseCode opens the connection and sends the request, so network failures
            // surface here as IOException.
            int responseCode = conn.getResponseCode ();
            LinkerLog.error ( "ConnectionChangeReceiver", "responseCode :" + responseCode );
            if ( HttpURLConnection.HTTP_OK == responseCode ) {
                InputStream is = conn.getInputStream ();
                String jsonStr = JsonConverter.readStream ( is );
                LinkerLog.error ( "ConnectionChangeReceiver", "jsonStr :" + jsonStr );

                UpdateJsonEntity jsonEntity = JsonConverter.parseUpdateInfo ( jsonStr );
                LinkerLog.error ( "ConnectionChangeReceiver", "jsonEntity : ---" + jsonEntity);
                // A null parse result skips both the static fields and the callback.
                if ( jsonEntity != null ) {
                    String newVersion = jsonEntity.getLatestVersion ();
                    BaseActivity.downloadUrl = jsonEntity.getDownloadSrc ();

                    BaseActivity.latestVersion = jsonEntity.getLatestVersion ();
                    BaseActivity.downloadExtra = jsonEntity.getUpdateConnect ();

                    LinkerLog.error ( "ConnectionChangeReceiver", "newVersion :" + newVersion );
                    LinkerLog.error ( "ConnectionChangeReceiver", "downloadSrc :" + BaseActivity.downloadUrl );

                    // A negative result means the installed version is older. For example, current
                    // 1.9 against server 1.10 gives -1 and triggers onUpdateAvailable, while an
                    // equal or newer version gives onNoUpdate.
                    if ( compareVersions ( receiver.activity.currentVersion, newVersion ) < 0 ) {
                        LinkerLog.error ( "ConnectionChangeReceiver", "downloadSrc :" + "更新" );
                        // The callback runs on this worker thread, so any UI work inside it must
                        // be posted to the main thread.
                        if ( receiver.activity.updateCallback != null ) {
                            receiver.activity.updateCallback.onUpdateAvailable ( BaseActivity.downloadUrl );
                        }
                    } else {
                        LinkerLog.error ( "ConnectionChangeReceiver", "downloadSrc :" + "不更新" );
                        if ( receiver.activity.updateCallback != null ) {
                            receiver.activity.updateCallback.onNoUpdate ();
                        }
                    }
                }

            } else {
                // a Toast needs a Looper, so it is shown on the UI thread
                receiver.activity.runOnUiThread ( new Runnable () {
                    @Override
                    public void run () {
                        Toast.makeText ( receiver.activity.appContext, "联网失败", Toast.LENGTH_SHORT ).show ();
                    }
                } );
            }
            // This line is skipped when an exception is thrown above.
            conn.disconnect ();
        } catch ( MalformedURLException e ) {
            e.printStackTrace ();
        } catch ( Resources.NotFoundException e ) {
            e.printStackTrace ();
        } catch ( IOException e ) {
            e.printStackTrace ();
        }
    }

    /**
     * Compares dotted versions part by part; parts of digits compare as numbers, so 1.10 is newer
     * than 1.9.
     */
    static int compareVersions ( String current, String latest ) {
        // Both arguments must be non-null. The split is on literal dots, so "1.2.10" becomes the
        // parts 1, 2 and 10.
        String[] currentParts = current.split ( "\\." );
        String[] latestParts = latest.split ( "\\." );
        // Loops over the longer list and treats missing parts as "0", so "1.2" and "1.2.0" compare
        // equal, while "1.2" against "1.2.1" is negative.
        for ( int i = 0; i < Math.max ( currentParts.length, latestParts.length ); i++ ) {
            String a = i < currentParts.length ? currentParts[i] : "0";
            String b = i < latestParts.length ? latestParts[i] : "0";
            // When both parts are all digits, leading zeros do not matter, so "07" equals "7". If
            // either part has other characters, the two compare as strings by character order, so
            // "1a" is less than "1b".
            boolean numbers = a.matches ( "\\d+" ) && b.matches ( "\\d+" );
            // BigInteger keeps arbitrarily long digit parts from overflowing.
            int result = numbers ? new BigInteger ( a ).compareTo ( new BigInteger ( b ) ) : a.compareTo ( b );
            // The first differing part decides. For string parts the sign comes from
            // String.compareTo, so values other than -1 and 1 can be returned.
            if ( result != 0 ) {
                return result;
            }
        }
        // Every part matched, including zero-filled missing ones.
        return 0;
    }
}
