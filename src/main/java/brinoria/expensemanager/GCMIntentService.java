/*
 * Turns incoming push messages into rows of the local notify table and into system notifications,
 * chosen by the type extra. onMessage ignores a push whose message and title both match the pair
 * saved last, then branches. "s", "st" and "w" are stored and shown, "ns" is only stored, "ins"
 * shows a picture without storing, "ap" notifies only when package pac is missing, and other types
 * save a version code. Display in most branches needs the notiS_onoff preference. msgg and titt
 * carry message and title into the builders' tap intents, so they are set before a builder runs.
 */
package brinoria.expensemanager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

public class GCMIntentService extends GCMBaseIntentService {
    /**
     * Instance fields kept between messages handled by this service object; a branch that does not
     * assign them leaves the previous push's values.
     */
    String msgg,titt;
    /**
     * Opened at the start of each onMessage call and closed at its end.
     */
    SQLiteDatabase myDB = null;
    /**
     * Assigned in onMessage and createNotification. setBigTextStyleNotification uses it without
     * assigning it, so one of those must have run first.
     */
    private SharedPreference sharedPreference;
    public GCMIntentService() {
        // The string passed here is the GCM sender id the base class registers against.
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        //onRegistered method is called when device is successfully registered in to the GCM cloud service,
        //at this method we send the registration id to the server.
        ServerUtilities.register(context, "demo", "demo", registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        //called when the device is unregistered from the cloud service
        ServerUtilities.unregister(context, registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {

        String message = intent.getExtras().getString("message");
        String title = intent.getExtras().getString("title");
        String date = intent.getExtras().getString("date");
        String time = intent.getExtras().getString("time");

        String type=intent.getExtras().getString("type");
        String bm=intent.getExtras().getString("bm");
        String ntype=intent.getExtras().getString("ntype");
        String url=intent.getExtras().getString("url");
        String pac=intent.getExtras().getString("pac");


        sharedPreference = new SharedPreference();


        // Casting the millisecond clock to int keeps its low 32 bits and can be negative. The
        // value is both the notification id and the PendingIntent request code, so pushes handled
        // a millisecond or more apart get separate notifications, each with its own tap extras.
        int intent_id = (int) System.currentTimeMillis();


        // Creating the table when absent lets every message be stored without a separate setup
        // step. Rows written here always get isclose 0 and the default isshow 0.
        myDB = context.openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        String tablenew = "notify";
        myDB.execSQL("CREATE TABLE IF NOT EXISTS "
                + tablenew
                + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR);");
        int isclose = 0;

        // A push equal in both message and title to the previously saved pair is skipped entirely:
        // no row, no notification. Otherwise the new pair is saved as the reference before
        // handling.
        if(sharedPreference.getString(getApplicationContext(),"old_msg").equals(message) && sharedPreference.getString(getApplicationContext(),"old_tit").equals(title)){

        }else{
            sharedPreference.putString(getApplicationContext(),"old_msg",message);
            sharedPreference.putString(getApplicationContext(),"old_tit",title);

            // Calling equals on a null type or pac throws, and the catch turns that into a
            // default: a push without type is handled as "s", one without pac as "no".
            try {
                if(type.equals("s")){}
            }catch (Exception e){type="s";}
            try {
                if(pac.equals("s")){}
            }catch (Exception e){pac="no";}

            if(type.equals("s")){
                msgg=message;
                titt=title;
                // Small Notification
                myDB.execSQL("INSERT INTO notify(title,message,date,time,isclose,type) values "
                        + "(?,?,?,?,?,'s');", new Object[]{title, message, date, time, isclose});
                sharedPreference.putInt(context, "typee", 0);

                // notiS_onoff gates only the display; the row above is stored either way.
                if(sharedPreference.getBoolean(context, "notiS_onoff")){
                    createNotification(context, message, title, type, intent_id, date, time);
                }

            }
            else if(type.equals("st")){
                msgg=message;
                titt=title;
                // Small text
                myDB.execSQL("INSERT INTO notify(title,message,date,time,isclose,type) values "
                        + "(?,?,?,?,?,'st');", new Object[]{title, message, date, time, isclose});
                sharedPreference.putInt(context, "typee", 0);

                // With ntype "bt" the decoded bm text becomes the expanded body; any other ntype
                // shows just the title with empty text.
                if(ntype.equals("bt")){
                    try {
                        // bm arrives URL-encoded and is decoded as UTF-8 before display.
                        bm = URLDecoder.decode(bm, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The id on the last row of this query becomes the key suffix, so the image
                    // url is stored as imgURL followed by that id, e.g. imgURL42 for id 42.
                    Cursor c= myDB.rawQuery("select id from notify", null);
                    c.moveToLast();
                    sharedPreference.putString(getApplicationContext(),"imgURL"+c.getInt(0),url);
                    c.close();

                    // Display depends on notiS_onoff, but the row and the image url were saved
                    // regardless.
                    if(sharedPreference.getBoolean(context, "notiS_onoff")){
                        setBigTextStyleNotification(context, title, bm, url, intent_id, type, date, time);
                        
                    }
                }else{
                    if(sharedPreference.getBoolean(context, "notiS_onoff")){
                        createNotification(context, "", title, type, intent_id, date, time);
                    }
                }

            }
            else if(type.equals("w")){
                msgg=message;
                titt=title;
                // website
                myDB.execSQL("INSERT INTO notify(title,message,date,time,isclose,type) values "
                        + "(?,?,?,?,?,'w');", new Object[]{title, message, date, time, isclose});
                sharedPreference.putInt(context, "typee", 0);

                if(sharedPreference.getBoolean(context, "notiS_onoff")){
                    createNotification(context, "", title, type, intent_id, date, time);
                }

            }
            else if(type.equals("ns")){
                //no showing, only stored
                myDB.execSQL("INSERT INTO notify(title,message,date,time,isclose,type) values "
                        + "(?,?,?,?,?,'ns');", new Object[]{title, message, date, time, isclose});
            }
            else if(type.equals("ins")){
                //image notification
                try {
                    bm = URLDecoder.decode(bm, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (sharedPreference.getBoolean(context, "notiS_onoff")) {
                    // Picture notifications are shown without writing a row to the notify table.
                    setBigPictureStyleNotification(title, message, bm, url, intent_id);
                }

            }else if(type.equals("ap")){

                // Unlike the other display branches, "ap" neither checks notiS_onoff nor stores a
                // row. ntype picks the layout, and "st" or "w" is put into the tap intent as its
                // type.
                if (appInstalledOrNot(pac) == false) {
                    msgg=message;
                    titt=title;

                    if(ntype.equals("n")){
                        //  small
                          createNotification(context, "", title,"st", intent_id, date, time);
                    }
                    else if(ntype.equals("bt")){
                        //  small text/big text
                        try {
                            bm = URLDecoder.decode(bm, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                       setBigTextStyleNotification(context, title, bm, url, intent_id, "st", date, time);
                    }
                    else if(ntype.equals("bi")){
                         // big image
                        try {
                            bm = URLDecoder.decode(bm, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        setBigPictureStyleNotification(title, message, bm, url, intent_id);
                    }
                    else if(ntype.equals("w")){
                          createNotification(context, "", title,"w", intent_id, date, time);
                    }
                }
            }
            else
                {
               // version update
               try {
                   sharedPreference.putInt(context, "gcmvcode", Integer.parseInt(message));
                   // Any other type is treated as a version notice. message must be an integer
                   // string; otherwise the push is ignored and neither value is saved.
                   sharedPreference.putInt(context, "isvupdate", 1);
               } catch (NumberFormatException e) {
                   e.printStackTrace();
               }
            }
        }
        // Reached on every path, including a skipped duplicate, so the database opened above is
        // always closed here.
        myDB.close();
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
    }

    @Override
    public void onError(Context context, String errorId) {
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Shows a notification titled with title and showing payload as its text (empty from most
     * callers), with a big-text style headed "Expense Manager". Tapping opens MainActivity with
     * CLEAR_TOP and extras carrying msgg, titt, type, id, date and time. Using id as request code
     * with FLAG_UPDATE_CURRENT keeps each notification's extras apart, and refreshes them if an id
     * repeats.
     */
    public void createNotification(Context context, String payload, String title,String type,int id,String str_date,String str_time) {
        sharedPreference=new SharedPreference();

        NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
        notiStyle.setBigContentTitle("Expense Manager");
        notiStyle.setSummaryText("Expense Manager");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(R.drawable.expense_manager_notification, null, System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        sharedPreference.putInt(context, "typee", 0);
        intent.putExtra("message",msgg);
        intent.putExtra("title",titt);
        intent.putExtra("type",type);
        intent.putExtra("intent_id",id);
        intent.putExtra("str_date",str_date);
        intent.putExtra("str_time",str_time);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification = new NotificationCompat.Builder(context)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(R.drawable.expense_manager_notification)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(payload)
                .setStyle(notiStyle)
                .build();

        notificationManager.notify(id, notification);
    }

    /**
     * Fetches the image at url synchronously and uses it as the large icon; it stays null if the
     * fetch throws IOException. The decoded bm text fills the expanded view. The tap starts
     * MainActivity through a TaskStackBuilder that first adds MainActivity's declared parent
     * activities, so Back returns through them. The extras match those of createNotification, and
     * id is again the request code.
     */
    public void setBigTextStyleNotification(Context context,String title ,String bm , String url , int id , String type,String str_date,String str_time) {
        Bitmap remote_picture = null;


        NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
        notiStyle.setBigContentTitle("Expense Manager");
        notiStyle.setSummaryText("Expense Manager");
        try {
            remote_picture = BitmapFactory.decodeStream((InputStream) new URL(url).getContent());
        } catch (IOException e) {
            e.printStackTrace();
        }
        notiStyle.bigText(bm);

        Intent intent =new Intent(this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        sharedPreference.putInt(context, "typee", 0);

        intent.putExtra("message",msgg);
        intent.putExtra("title",titt);
        intent.putExtra("type",type);
        intent.putExtra("intent_id",id);
        intent.putExtra("str_date",str_date);
        intent.putExtra("str_time",str_time);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);

        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification myNotification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.expense_manager_notification)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setLargeIcon(remote_picture)
                .setContentIntent(resultPendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentTitle(title)
                .setContentText("")
                .setStyle(notiStyle)
                .build();

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(id, myNotification);
    }

    /**
     * Downloads the image at url and shows it as the expanded picture, with the app icon as large
     * icon and msg as text; the picture stays null if the download throws IOException. The tap
     * opens bm, parsed as a URI, with ACTION_VIEW through a TaskStackBuilder PendingIntent with
     * request code 0.
     */
    public void setBigPictureStyleNotification(String title, String msg, String bm, String url,int id) {
        Bitmap remote_picture = null;

        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(title);
        notiStyle.setSummaryText("");
        try {
            remote_picture = BitmapFactory.decodeStream((InputStream) new URL(url).getContent());
        } catch (IOException e) {
            e.printStackTrace();
        }
        notiStyle.bigPicture(remote_picture);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bm));
        PendingIntent myPendingIntent = PendingIntent.getActivity(this, 0, myIntent, 0);

        stackBuilder.addNextIntent(myIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent internet = new Intent();
        internet.setAction(Intent.ACTION_VIEW);
        internet.addCategory(Intent.CATEGORY_BROWSABLE);
        internet.setData(Uri.parse(bm));
        PendingIntent pI = PendingIntent.getActivity(this, 0, internet, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap tempBMP = BitmapFactory.decodeResource(getResources(),R.drawable.expense_manager_notification);

        Notification myNotification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.expense_manager_notification)
                .setAutoCancel(true)
                .setLargeIcon(tempBMP)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(resultPendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentTitle(title)
                .setContentText(msg)
                .setStyle(notiStyle)
                .build();

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(id, myNotification);

    }

    /**
     * Reports whether a package with this name is installed: getPackageInfo throws
     * NameNotFoundException for an unknown name, which maps to false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


}
