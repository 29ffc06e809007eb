/*
 * Opens a compose screen for email or SMS by starting an ACTION_SENDTO intent with a mailto: or
 * smsto: URI and the message as an extra. Any exception is printed and swallowed, so the caller
 * gets no failure signal.
 */
package com.zenlenix.d;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MessageSender {
    
    private Activity activity;
    
    public MessageSender(Activity activity) {
        this.activity = activity;
    }

    public void sendEmail(String email, String message) {
        try {
            Uri uri = Uri.parse(mailPrefix + email);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.putExtra(Intent.EXTRA_TEXT, message);
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void sendSms(String phone, String message) {
        try {
            Uri smsUri = Uri.parse(smsPrefix + phone);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
            // SMS apps read the "sms_body" extra for prefilled text; email uses EXTRA_TEXT
            // instead.
            intent.putExtra(smsBodyKey, message);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Although declared last, these finals are set during construction, before any method can use
     * them.
     */
    private final String smsPrefix = "smsto:";
    private final String smsBodyKey = "sms_body";
    private final String mailPrefix = "mailto:";
}
