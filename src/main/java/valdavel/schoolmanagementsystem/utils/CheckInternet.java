/*
 * Helpers for the screens: a static check of whether an active network is connected, and an
 * instance method that shows a one-button alert. The alert can also close the screen that opened
 * it. Callers pick the online or offline path from isNetwork.
 */
package valdavel.schoolmanagementsystem.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells whether the device is online, and shows the app's info dialogs.
 */
public class CheckInternet {

    /**
     * Returns false both when there is no active network at all (getActiveNetworkInfo gives null,
     * as the tests force by going offline) and when one exists but is not connected.
     */
    public static boolean isNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * OK closes the dialog; with the option "exit" it also closes the calling screen.
     */
    public void showDialog(final Activity activity, String title, String message, final String option) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // Back and outside taps cannot dismiss the dialog, so OK is the only way out and the
        // "exit" branch is always reached when that option is passed.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // option must not be null, since equals is called on it when OK is pressed. Any
                // value other than "exit" only closes the dialog.
                if (option.equals("exit")) {
                    activity.finish();
                }
            }
        });
        builder.show();
    }
}
