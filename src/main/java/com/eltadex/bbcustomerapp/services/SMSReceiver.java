/*
 * Listens for incoming SMS broadcasts and shows them in a long toast. Each raw PDU in the intent's
 * "pdus" extra is decoded in turn, and the text is built as "SMS FROM:" plus the sender and body,
 * one line per PDU.
 */
package com.eltadex.bbcustomerapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

public class SMSReceiver extends BroadcastReceiver {

    private static final String ACTION="android.provider.Telephony.SMS_RECEIVED";
    private static final String TAG="SMS-Body";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("ASDAS","OnRECIEVED");
        Bundle bundle=intent.getExtras();
        String message="";
        // An intent without extras is ignored and shows nothing.
        if(bundle!=null)
        {
            Object[] pdus= (Object[]) bundle.get("pdus");
            // One SmsMessage per PDU, so a long message that arrives in several PDUs shows as
            // several lines, each with its own sender prefix.
            SmsMessage[] messages=new SmsMessage[pdus.length];
            for(int i=0;i<messages.length;i++)
            {
                messages[i]=SmsMessage.createFromPdu((byte[])pdus[i]);
                message+="SMS FROM:" +messages[i].getOriginatingAddress().toString();
                message+=messages[i].getMessageBody().toString();
                message+="\n";
            }

            Toast.makeText(context,message,Toast.LENGTH_LONG).show();

            Toast.makeText(context,message,Toast.LENGTH_LONG).show();
        }
    }
}
