/*
 * Static helpers for the catalogue screens. They read feature switches and values from the JSON
 * text in ClientConfig.appFeatures, parse and format dates and prices, and copy and read files in
 * external storage and in the app's files directory. They also draw small bitmaps and launch
 * links, calls, files and the store page through intents. Many members reach resources and files
 * through UILApplication.getAppContext(), so the application context must exist before they are
 * called. The static fields are set once when the class loads, so ClientConfig.appFeatures and
 * ClientConfig.folderName must hold their values by the first use of Util, or the cached number
 * format and paths keep their defaults.
 */
package com.milalor.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;
import com.pellaro.mmc.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Modifier;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    /**
     * Computed once at class load by hasFormat, using the key text from R.string.number_format. If
     * appFeatures is still empty then, or lacks that key, the value stays "0.00" and later config
     * loads do not refresh it.
     */
    public static String format= hasFormat((UILApplication.getAppContext().getString(R.string.number_format)));
    /**
     * Fixed two-decimal pattern with US symbols, so the separator is '.' whatever the device
     * locale: 3 becomes "3.00" and 12.5 becomes "12.50". Extra digits are rounded with
     * DecimalFormat's default HALF_EVEN mode. showSizeUnitWithPrice formats prices through it.
     */
    public static DecimalFormat formater = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    public static DecimalFormat twoformater = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Disables the SplashScreen component through PackageManager, so the system will not start it
     * until its state is changed again. DONT_KILL_APP keeps the running process alive through the
     * change.
     */
    public static void hideApp()
    {
        PackageManager p = UILApplication.getAppContext().getPackageManager();
        ComponentName componentName = new ComponentName(UILApplication.getAppContext(), SplashScreen.class);
        p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
    }
    /**
     * Renders the counter layout off-screen and returns a snapshot of it as a BitmapDrawable. The
     * view is never attached to a window, so it must be measured and laid out by hand before it
     * can be drawn.
     */
    public static Drawable buildCounterDrawable(Context context, int count, int backgroundImageId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.counter_menuitem_layout, null);
        view.setBackgroundResource(backgroundImageId);
        // A zero count hides the whole counter panel. Any other value, negatives included, is
        // written as text into the count view.
        if (count == 0) {
            View counterTextPanel = view.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.GONE);
        }else {
            TextView textView = (TextView) view.findViewById(R.id.count);
            textView.setText("" + count);
        }
        // UNSPECIFIED specs let the layout take its natural size, and layout() then gives it
        // bounds of that size. Without these two steps the view has zero size and no cache bitmap
        // to copy.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The cache bitmap is copied before caching is switched off, because disabling the cache
        // releases the bitmap it holds.
        Bitmap bi = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return new BitmapDrawable(context.getResources(), bi);
    }

    /**
     * Looks up the file-system path stored in the MediaStore DATA column for a content Uri.
     * Returns null when the query gives no cursor or no rows, and closes the cursor in both the
     * found and empty cases.
     */
    public static String getPath(Context context, Uri uri) {
        String result = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider's result
                // lacks the DATA column.
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(column_index);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Strips only one trailing comma: "1,250," becomes "1,250", while inner commas and any earlier
     * trailing comma stay. An empty string is returned unchanged.
     */
    public static String removeCommas(String number) {
        if (number.length() > 0 && number.charAt(number.length() - 1) == ',') {
            number = number.substring(0, number.length() - 1);
        }
        return number;
    }

    /**
     * Removes whichever currency text from the resources is found first, checked in this order:
     * the Rs text, then the USD text, then code_sign. Once one matches, the later ones are not
     * tried. The Rs branch uses replaceAll, so its resource text is read as a regular expression,
     * while the other two are replaced literally.
     */
    public static String removeCurrencySymbol(String currency) {
        String rupace_sign = UILApplication.getAppContext().getString(R.string.Rs);
        String usd = UILApplication.getAppContext().getString(R.string.USD);
        String hash_sign = UILApplication.getAppContext().getString(R.string.code_sign);
        if (currency.contains(rupace_sign)) {
            currency = currency.replaceAll(rupace_sign, "");
        } else if (currency.contains(usd)) {
            currency = currency.replace(usd, "");
        } else if (currency.contains(hash_sign)) {
            currency = currency.replace(hash_sign, "");
        }
        return currency;
    }

    /**
     * Maps AppProperty.buyerCurrencySymbol to display text. "USD" in any case gives the USD
     * resource, and a value equal to the code_hash resource (ignoring case) gives code_sign.
     * Anything else, empty included, falls back to the Rs resource.
     */
    public static String addCurrencySymbol() {
        String sym = AppProperty.buyerCurrencySymbol.equalsIgnoreCase("USD") ? UILApplication.getAppContext().getString(R.string.USD) :
                (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.code_hash))) ? UILApplication.getAppContext().getString(R.string.code_sign) : UILApplication.getAppContext().getString(R.string.Rs);
        return sym;
    }

    /**
     * Current moment in the default time zone as "dd-MM-yyyy HH:mm:ss"; getDateTimeParse reads the
     * same pattern back.
     */
    public static String getDateTime() {
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
       return dateformat.format(new Date());
    }
    /**
     * Parses a full "dd-MM-yyyy HH:mm:ss" stamp, prints only its day part, then parses that again,
     * which drops the clock part. A stamp at 14:30:00 comes back as 00:00:00 on the same day in
     * the default time zone.
     */
    public static Date getDateTimeParse(String time) {
        SimpleDateFormat date1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());

        try {
            String date2 = date1.format(dateformat.parse(time));
            return date1.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure the current moment is returned, time included, so callers cannot tell
        // bad input from a stamp taken now.
        return new Date();
    }
    /**
     * Day-only parse of "dd-MM-yyyy". SimpleDateFormat is lenient by default, so a day of 32 rolls
     * into the next month, and text after a valid date is ignored. A failed parse yields the
     * current moment.
     */
    public static Date getDateParse(String time) {
        Date date;
        SimpleDateFormat date1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        try {
            date = date1.parse(time);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }
    /**
     * Reads epoch milliseconds from text and prints them as "MMM dd,yyyy HH:mm" in the default
     * locale and time zone. A non-numeric argument throws NumberFormatException to the caller.
     */
    public static String getMilliesToDate(String mills) {
        long milliseconds = Long.parseLong(mills);
        SimpleDateFormat f = new SimpleDateFormat("MMM dd,yyyy HH:mm");
        Date d= new Date(milliseconds);
        return f.format(d);
    }

    public static String getCurrentDate() {
        SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");

        return dateformat.format(new Date()).trim();
    }
    /**
     * Parses "dd/MM/yyyy" and returns Date.toString() of the result, which is the "EEE MMM dd
     * HH:mm:ss zzz yyyy" form at midnight of that day. An unparseable argument gives "".
     */
    public static String getHolidayDate(String date0) {
        SimpleDateFormat dateformat2= new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date2=dateformat2.parse(date0);
            return date2.toString().trim();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Formats now as "hh:mm a" and parses it back, which keeps only hour, minute and the AM/PM
     * marker, placed on the epoch's base day; seconds are dropped. The result lines up with
     * getWorkingTime's values, so the two can be compared with before() and after(). Returns null
     * if the round trip fails.
     */
    public static Date getCurrentTime() {
        Date date = new Date();
        SimpleDateFormat dateformat2 = new SimpleDateFormat("hh:mm a");
       String current_time=dateformat2.format(date);
        try {
            date= dateformat2.parse(current_time);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the pattern by the colon: "09:30 AM" is read with "hh:mm a" and "9 AM" with "hh a".
     * Both land on the same base day as getCurrentTime. The AM/PM marker is matched against the
     * default locale's symbols, and a failed parse returns null.
     */
    public static Date getWorkingTime(String workingTime) {
        Date date = new Date();
        SimpleDateFormat dateformat2 = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat dateformat3 = new SimpleDateFormat("hh a");
        if(workingTime.contains(":"))
        {
            try {
                date= dateformat2.parse(workingTime);
                return date;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else {
            try {
                date= dateformat3.parse(workingTime);
                return date;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }



        return null;
    }

    /**
     * Turns an "HH:mm" duration into milliseconds. Parsing in UTC puts the time on the epoch day
     * with no offset, so getTime() is the milliseconds since midnight: "01:30" gives 5,400,000 and
     * "00:00" gives 0. Unparseable text gives the starting value of 60,000, which is one minute.
     */
    public static long getInterval(String time1) {
        long time=60*1000;
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
        dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date3=dateformat.parse(time1);
            time=date3.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * The caller supplies the SimpleDateFormat pattern, and an invalid pattern throws
     * IllegalArgumentException. Inside this method the parameter hides the static field of the
     * same name.
     */
    public static String getCurrentDate(String format) {
        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        return dateformat.format(new Date());
    }
    /**
     * Returns a new bitmap of the same size and config, holding a copy of src with the text drawn
     * over it in red; src itself is not changed. alpha runs from 0 to 255 and size is in pixels.
     * location.y is the text baseline, so y = 0 puts the glyphs above the visible area.
     */
    public static Bitmap mark(Bitmap src, String watermark, Point location, int alpha, int size, boolean underline) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAlpha(alpha);
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        paint.setUnderlineText(underline);

        canvas.drawText(watermark, location.x, location.y, paint);
        return result;
    }
    /**
     * Copies the external-storage file "copy_dc" over the app database file "dc". Nothing happens
     * when external storage is not writable. Any failure, including a missing backup file, is
     * printed and reported with a "Restore Failed!" toast.
     */
    public static void restoreData() {

            try {
                File sd = Environment.getExternalStorageDirectory();
                File data = Environment.getDataDirectory();

                FileChannel source = null;
                FileChannel destination = null;

            if (sd.canWrite()) {
                String currentDBPath = UILApplication.getAppContext().getDatabasePath("dc").getPath();
                File currentDB = new File(currentDBPath);
                File backupDB = new File(sd, "copy_dc");
                // Opening the FileOutputStream truncates the database file, and transferFrom then
                // writes the whole backup from position 0.
                source = new FileInputStream(backupDB).getChannel();
                destination = new FileOutputStream(currentDB).getChannel();
                destination.transferFrom(source, 0, source.size());
                source.close();
                destination.close();
            }
          } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(UILApplication.getAppContext(), "Restore Failed!", Toast.LENGTH_SHORT).show();
          }
    }
    /**
     * Reverse of restoreData: copies database "dc" to "copy_dc" at the external storage root,
     * under the same writability check. Any error shows "Backup Failed!".
     */
    public static void backupData() {

        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            FileChannel source = null;
            FileChannel destination = null;


            if (sd.canWrite()) {
                String currentDBPath = UILApplication.getAppContext().getDatabasePath("dc").getPath();
                File currentDB = new File(currentDBPath);
                File backupDB = new File(sd, "copy_dc");
                if(!backupDB.exists()) // make sure the parent folder exists
                {
                    backupDB.getParentFile().mkdirs();
                }
                // createNewFile does nothing when the file exists. The FileOutputStream below
                // truncates it, so an earlier backup is fully replaced.
                backupDB.createNewFile();
                source = new FileInputStream(currentDB).getChannel();
                destination = new FileOutputStream(backupDB).getChannel();
                destination.transferFrom(source, 0, source.size());
                source.close();
                destination.close();


            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(UILApplication.getAppContext(), "Backup Failed!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Pads or cuts a decimal string to exactly two fractional digits by text handling, truncating
     * rather than rounding. "12" gives "12.00", "12.5" gives "12.50", "12.345" gives "12.34" and
     * ".5" gives ".50". "1.2.3" gives "1.20", because parts after the second dot are dropped. An
     * empty string gives "".
     */
    public static  String formatNumber(String value) {
        StringBuilder sum=new StringBuilder();
        if(value.isEmpty())
        {
            return "";
        }

        String str;
            // A trailing dot removes every dot in the string, so "12." becomes "12" and then
            // "12.00", and "1.2." becomes "12.00".
            if(value.trim().endsWith("."))
            {
                value=value.replaceAll("\\.","");
            }
            if(value.contains("."))
            {
                String[] num=value.split("\\.");
                if(num.length==1)
                {
                    value.replace("\\.","");
                    sum.append(value);
                    sum.append(".00");
                    str=sum.toString();
                    return str;
                }else {
                    String intPart=num[0];
                    String decimalt=num[1];
                    // sum is still empty here, so these branches build only the padded fraction.
                    // "5" becomes "50", and the empty middle part of "1..5" becomes "00".
                    if (decimalt.toString().length()==0) {
                        sum.append(decimalt);
                        sum.append("00");
                        decimalt = sum.toString();
                    } else if (decimalt.length()==1) {
                        sum.append(decimalt);
                        sum.append("0");
                        decimalt = sum.toString();
                    }else if(decimalt.length()==2) {
                        sum.append(decimalt);
                        decimalt = sum.toString();
                    }else{
                        // With more than two digits, rdmTmp is the surplus and the substring keeps
                        // exactly the first two: "345" has rdmTmp 1 and keeps "34".
                        int rdmTmp = decimalt.length()-2;
                        decimalt = sum.append(decimalt.substring(0,(decimalt.length()-rdmTmp))).toString();
                    }


                    // sum held the fraction, so it is reset before the integer part, dot and
                    // fraction are joined.
                    sum=new StringBuilder();
                    sum.append(intPart); // appending integer
                    sum.append(".");
                    sum.append(decimalt); // appending decimal
                    str=sum.toString();

                }
            }else {
                sum=new StringBuilder();
                sum.append(value);
                sum.append(".00");
                str=sum.toString();

            }


        return str;
    }


    /**
     * Appends the text to Configs/config.txt under external storage, creating the folder and file
     * when missing. Each call adds to the end with no separator, so two calls leave the two texts
     * run together. IOExceptions are dropped silently, and the writer uses the platform default
     * charset.
     */
    public static void writeToFile(String jsonResp) {

        String strFilePath = Environment.getExternalStorageDirectory() +
                File.separator + "Configs";
        File folder = new File(strFilePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(strFilePath, "config.txt");
        FileOutputStream fos;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file, true);
            OutputStreamWriter out = new OutputStreamWriter(fos);
            out.append(jsonResp);
            out.close();
            fos.flush();
            fos.close();
        } catch (IOException e) {
        }
    }
    /**
     * Serializes ClientConfig with Gson. excludeFieldsWithModifiers replaces Gson's default
     * exclusion of transient and static fields, so only transient fields are skipped and static
     * fields are written too.
     */
    public static String convertToJson(ClientConfig clientConfig) {
        GsonBuilder gsonbuilder = new GsonBuilder();
        gsonbuilder.excludeFieldsWithModifiers(Modifier.TRANSIENT);
        Gson gson = gsonbuilder.create();
        return gson.toJson(clientConfig);
    }
    /**
     * Overwrites the named file (the append flag is false) in the Response folder of the app's
     * private files directory; readFromFile reads from the same folder. IOExceptions are ignored.
     */
    public static void writeToFile(String fileName, String jsonResp) {

        String strFilePath = UILApplication.getAppContext().getFilesDir() +
                File.separator + "Response";
        File folder = new File(strFilePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(strFilePath, fileName);
        FileOutputStream fos;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file, false);
            OutputStreamWriter out = new OutputStreamWriter(fos);
            out.append(jsonResp);
            out.close();
            fos.flush();
            fos.close();
        } catch (IOException e) {
        }
    }

    /**
     * Reads a file written by writeToFile(fileName, ...) line by line, adding '\n' after each
     * line. So "\r\n" endings become '\n', and a non-empty result ends with a newline. A missing
     * file throws FileNotFoundException, which is an IOException, so the result is then "".
     */
    public static String readFromFile(String memberFile) {

        File folder = new File(UILApplication.getAppContext().getFilesDir() + File.separator+"Response");
        File yourFile = new File(folder, memberFile);
        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(yourFile));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();

    }

    /**
     * Built once at class load from ClientConfig.folderName and ending with a separator, so
     * callers append only a file name. A later change to folderName does not update these paths.
     */
    public static String FILE_PATH = Environment.getExternalStorageDirectory()
            + File.separator+ ClientConfig.folderName + File.separator;
    public static String FILE_PATH_CUSTOMIZATION = Environment.getExternalStorageDirectory()
            + File.separator+ ClientConfig.folderName+ File.separator+"Customization"+File.separator;
    public static String FILE_PATH_SHARE = Environment.getExternalStorageDirectory()
            + File.separator+ ClientConfig.folderName+ File.separator+"Share"+File.separator;
    /**
     * Shared WebServices instance that the link and call helpers use to show messages, each time
     * with null as the first argument.
     */
    private static WebServices wsObj = new WebServices();
    /**
     * Boolean switch lookup that defaults to true; the JSON in appFeatures is parsed anew on each
     * call. A null, blank or "{}" config gives true, and so do a missing key, malformed JSON, or a
     * value that is neither a boolean nor the string "true" or "false". A feature is therefore on
     * unless the config sets it false.
     */
    public static boolean hasFeature(String key) {
        boolean status=true;
        if(ClientConfig.appFeatures!=null&&!ClientConfig.appFeatures.trim().isEmpty()&&!ClientConfig.appFeatures.equalsIgnoreCase("{}"))
        {
            try {
                JSONObject feature=new JSONObject(ClientConfig.appFeatures);

                if(feature.has(key)){
                    status=feature.getBoolean(key);
                    return status;
                }else return true;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return status;
    }
    /**
     * Integer lookup with a default of 7500. getInt accepts numbers and numeric strings,
     * truncating fractions. A zero or negative value, a missing key or an unreadable config all
     * fall back to 7500: {"k":3000} gives 3000 and {"k":0} gives 7500.
     */
    public static int hasData(String key) {
        int status= 7500;
        if(key.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.promo_animation_time)))
        {

        }
        if(ClientConfig.appFeatures!=null&&!ClientConfig.appFeatures.trim().isEmpty()&&!ClientConfig.appFeatures.equalsIgnoreCase("{}"))
        {
            try {
                JSONObject feature=new JSONObject(ClientConfig.appFeatures);

                if(feature.has(key)){
                    if(feature.getInt(key)>0) {
                        status = feature.getInt(key);
                        return status;
                    }else return 7500;


                }else return 7500;

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        return status;
    }
    /**
     * String lookup with "123" as the default for a missing config, a missing key or a parse
     * failure. On Android, getString turns numbers and booleans into their text, so {"k":5} gives
     * "5".
     */
    public static String getData(String s) {
        String status="123";
        if(ClientConfig.appFeatures!=null&&!ClientConfig.appFeatures.trim().isEmpty()&&!ClientConfig.appFeatures.equalsIgnoreCase("{}"))
        {
            try {
                JSONObject feature=new JSONObject(ClientConfig.appFeatures);

                if(feature.has(s)){
                    status=feature.getString(s);
                    return status;
                }else return "123";

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        return status;
    }
    /**
     * Same lookup as getData, but with "" as the default.
     */
    public static String getDataResult(String s) {
        String status="";
        if(ClientConfig.appFeatures!=null&&!ClientConfig.appFeatures.trim().isEmpty()&&!ClientConfig.appFeatures.equalsIgnoreCase("{}"))
        {
            try {
                JSONObject feature=new JSONObject(ClientConfig.appFeatures);

                if(feature.has(s)){
                    status=feature.getString(s);
                    return status;
                }else return "";

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        return status;
    }
    /**
     * Same string lookup as getDataResult, also defaulting to "", so the two give equal results
     * for the same key.
     */
    public static String getFeature(String key) {
        String status="";
        if(ClientConfig.appFeatures!=null&&!ClientConfig.appFeatures.trim().isEmpty()&&!ClientConfig.appFeatures.equalsIgnoreCase("{}"))
        {
            try {
                JSONObject feature=new JSONObject(ClientConfig.appFeatures);

                if(feature.has(key)){
                    status=feature.getString(key);
                    return status;
                }else return "";

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        return status;
    }

    /**
     * String lookup defaulting to "0.00"; the static field format is filled from it when the class
     * loads.
     */
    public static String hasFormat(String key) {
        String status="0.00";
        if(ClientConfig.appFeatures!=null&&!ClientConfig.appFeatures.trim().isEmpty()&&!ClientConfig.appFeatures.equalsIgnoreCase("{}"))
        {
            try {
                JSONObject feature=new JSONObject(ClientConfig.appFeatures);

                if(feature.has(key)){
                    status=feature.getString(key);
                    return status;
                }else return "0.00";

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return status;
    }

    /**
     * True when productData holds at least one size entry for the product; the stock checks read
     * the first entry's available stock.
     */
    public static boolean hasSizeData(int productId) {
        return Constants.productData.get(productId) != null && !Constants.productData.get(productId).isEmpty();
    }

    /**
     * Boolean lookup like hasFeature, but defaulting to false, so a feature is off unless the
     * config sets it true. Bad JSON or a non-boolean value also gives false.
     */
    public static boolean hasFeatureShow(String key) {
        boolean status=false;
        if(ClientConfig.appFeatures!=null&&!ClientConfig.appFeatures.trim().isEmpty()&&!ClientConfig.appFeatures.equalsIgnoreCase("{}"))
        {
            try {
                JSONObject feature=new JSONObject(ClientConfig.appFeatures);

                if(feature.has(key)){
                    status=feature.getBoolean(key);
                    return status;
                }else return false;

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        return status;
    }

    /**
     * True only when the key's value equals the R.string.jewellery text, ignoring case. Any other
     * value, a missing key or an unreadable config gives false.
     */
    public static boolean getApplicationType(String key) {
        boolean status=false;
        if(ClientConfig.appFeatures!=null&&!ClientConfig.appFeatures.trim().isEmpty()&&!ClientConfig.appFeatures.equalsIgnoreCase("{}"))
        {
            try {
                JSONObject feature=new JSONObject(ClientConfig.appFeatures);

                if(feature.has(key)){
                    String data=feature.getString(key);
                    if(data.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.jewellery))){
                        status=true;
                    }else {
                        status=false;
                    }
                    return status;
                }else return false;

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        return status;
    }

    /**
     * Slides in from one full parent width to the right (x from +1.0 of the parent to 0) with no
     * vertical move, over 600 ms. AccelerateInterpolator starts slowly and ends fastest.
     */
    public static Animation inFromRightAnimation() {

        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        inFromRight.setDuration(600);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * Mirror of inFromRightAnimation, starting one parent width to the left (-1.0).
     */
    public static Animation inFromLeftAnimation() {
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        inFromLeft.setDuration(600);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    /**
     * Writes the bitmap to a new file in FILE_PATH_SHARE, named by the current time in
     * milliseconds, and returns its FileProvider content Uri; a null bitmap returns null. The
     * authority is the package name plus ".provider". getUriForFile throws
     * IllegalArgumentException when no provider path covers the file, and the first catch turns
     * that into a toast.
     */
    public static Uri saveFileForShare(Bitmap bitmap){
        Uri imageUri = null;
        if(bitmap == null){
            return null;
        }
        boolean hasTransparency = bitmap.hasAlpha();
        FileOutputStream posterImageOutputStream = null;
        try{
            File path = new File(FILE_PATH_SHARE);
            path.mkdirs();
            File posterImageFile = null;
            // Bitmaps with an alpha channel are saved as PNG so transparency survives, and others
            // go to JPEG. The quality of 100 matters only for JPEG, since PNG is lossless and
            // ignores it.
            if(hasTransparency){
                posterImageFile = new File(path,System.currentTimeMillis()+".png");
            }else{
                posterImageFile = new File(path,System.currentTimeMillis()+".jpg");
            }
            imageUri = FileProvider.getUriForFile(UILApplication.getAppContext(),
                    UILApplication.getAppContext().getPackageName() + ".provider",
                    posterImageFile);
             posterImageOutputStream =  new FileOutputStream(posterImageFile);
        }catch (Exception e){
            Toast.makeText(UILApplication.getAppContext(), "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        }
        try{

            if(hasTransparency){
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, posterImageOutputStream );
            }else{
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, posterImageOutputStream );
            }

            posterImageOutputStream.flush();
            posterImageOutputStream.close();

        } catch (Exception e){
        } return imageUri;
    }

    /**
     * Deletes depth-first, because a directory can be removed only once it is empty. Child results
     * are not checked, so the return value reports only whether the top item itself was deleted.
     */
    public static boolean deleteFolder(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) deleteFolder(child);
        }
        return fileOrDirectory.delete();
    }

    /**
     * Title-cases each run of letters. The pattern is case-insensitive, so it matches A-Z as well
     * as a-z, and each run gets an upper-case first letter and a lower-case rest: "hELLO wORLD-x"
     * becomes "Hello World-X". Digits, apostrophes and non-ASCII letters split runs, so "o'neil"
     * becomes "O'Neil"; text between matches is copied unchanged.
     */
    public static String capitalize(String capString){
        if(capString.isEmpty()){
            return capString;
        }
        StringBuffer capBuffer = new StringBuffer();
        java.util.regex.Matcher capMatcher = java.util.regex.Pattern.compile("([a-z])([a-z]*)", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(capString);
        while (capMatcher.find()){
            capMatcher.appendReplacement(capBuffer, capMatcher.group(1).toUpperCase() + capMatcher.group(2).toLowerCase());
        }

        return capMatcher.appendTail(capBuffer).toString();
    }

    /**
     * Builds the price line as HTML and converts it with Html.fromHtml, which turns <br> into a
     * line break and the font tag into a green "More" span. The price goes through formater first,
     * so a non-numeric price throws NumberFormatException; an empty price stays empty.
     */
    public static Spanned showSizeUnitWithPrice(int gridTextSize,
                                                String finalproductPrice, String sizeUnitff,
                                                String orderingUnit,
                                                boolean isListView) {
        {String prdPrice="";
        if(!finalproductPrice.isEmpty()){
            prdPrice=formater.format(Double.parseDouble(finalproductPrice))+"";
        }
            String sizeUnit = sizeUnitff;

            // List view keeps spaces in the units but drops '|' characters. Grid view clears the
            // ordering unit unless show_ordering_unit_in_grid is on, and strips both spaces and
            // '|' from the size unit.
            if (isListView) {
                if (!String.valueOf(sizeUnitff).trim().isEmpty()) {
                    sizeUnit = String.valueOf(sizeUnitff).trim();
                    sizeUnit=sizeUnit.replaceAll("\\|", "");
                }
                if (!String.valueOf(orderingUnit).trim().isEmpty()) {
                    orderingUnit = String.valueOf(orderingUnit).trim();
                    orderingUnit=orderingUnit.replaceAll("\\|", "");
                }
            } else {
                if(!UILApplication.getAppFeatures().isShow_ordering_unit_in_grid()){
                    orderingUnit = "";
                }
                    if (!String.valueOf(sizeUnitff).trim().isEmpty()) {
                        sizeUnit = String.valueOf(sizeUnitff).trim().replaceAll(" ", "").replaceAll("\\|", "");
                    }

            }
            // Default text, the currency symbol plus the price; it survives to the end when
            // neither branch below replaces it.
            String htmlPrice = String.format("%s%s", Util.addCurrencySymbol(), prdPrice);

            // With show_size_with_price on and the price hidden or empty, the result is the units
            // alone. The green "More" is added in list view or when the price is empty. With a
            // shown price, the result is symbol and price, a line break, then the units, plus
            // "More" in list view.
            if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_with_price))) {
                if (!AppProperty.showPrice || prdPrice.isEmpty()) {
                    htmlPrice = String.format("%s %s ", sizeUnit,
                            orderingUnit);
                    if (isListView) {
                        htmlPrice = String.format("%s %s %s ", sizeUnit,
                                orderingUnit,
                                "<font color='#32CD32'>More</font>");
                    }
                    if (prdPrice.isEmpty()) {
                        htmlPrice = String.format("%s %s %s ", sizeUnit,
                                orderingUnit,
                                "<font color='#32CD32'>More</font>");
                    }

                } else {
                    htmlPrice = String.format("%s%s<br>%s%s", Util.addCurrencySymbol(), prdPrice, sizeUnit, orderingUnit);
                    if (isListView) {
                        htmlPrice = String.format("%s%s<br>%s%s %s", Util.addCurrencySymbol(), prdPrice, sizeUnit, orderingUnit,
                                "<font color='#32CD32'>More</font>");
                    }

                }

            } else {
                // Without that feature, only a shown, non-empty price changes the text. List view
                // gives symbol, "1250.00" and a green More for a price of 1250. Grid view appends
                // the ordering unit only when show_ordering_unit_in_grid is on.
                if (AppProperty.showPrice&&!prdPrice.isEmpty()) {
                    if (isListView) {
                        htmlPrice = String.format("%s%s %s", Util.addCurrencySymbol(), prdPrice,
                                "<font color='#32CD32'>More</font>");
                    } else {
                        if (UILApplication.getAppFeatures().isShow_ordering_unit_in_grid()) {
                            htmlPrice = String.format("%s%s  %s", Util.addCurrencySymbol(), prdPrice,
                                    orderingUnit);
                        }

                    }
                }
            }
            // When the price was empty and nothing replaced the default, the text is just the
            // currency symbol, and it is blanked here so no bare symbol is shown.
            if(htmlPrice.equalsIgnoreCase(addCurrencySymbol())){
                htmlPrice="";
            }
            return Html.fromHtml(htmlPrice);
        }

    }

    /**
     * Opens a link with ACTION_VIEW; a null or blank link shows "Currently not available!"
     * instead. Any exception, such as no activity to handle the intent, is caught and reported
     * through wsObj.
     */
    public static void performForLink(String link, Context context)
    {
        try {
            if(link!=null&&!link.trim().isEmpty()) {
                if (!link.contains(Constants.YOUTUBE) && !link.contains("youtu.be")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www." + Constants.YOUTUBE + link));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    context.startActivity(intent);
                }
            }
            else {
                wsObj.displayMessage(null,"Currently not available!", Toast.LENGTH_LONG);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
            wsObj.displayMessage(null, "\u00cbrror Opening Link", 2);
        }
    }
    // remove the webview cookies
    public static void clearCookies(Context context)
    {
        // API 22 and later clear cookies asynchronously, with no callback, and flush to persistent
        // storage. Older levels need the CookieSyncManager instance, and sync() writes the removal
        // out.
        if(Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager=CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }
    /**
     * Builds a thumbnail URL on img.youtube.com. When the url contains both the Constants.YOUTUBE
     * text and "youtu.be", the id is taken from between the first and second '=', so "?v=ID&t=5"
     * gives "ID&t"; in that branch a url without '=' gives "". Any other url is used whole as the
     * id, so "abc123" gives a path ending in /vi/abc123/0.jpg.
     */
    public static String getYoutubeThumnail(String url) {
        String youtubeThumbnail="";
        if(url.contains(Constants.YOUTUBE)&&url.contains("youtu.be")) {
            if(url.contains("=")) {
                String[] num = url.split("=");
                if (!num[1].isEmpty()) {
                    youtubeThumbnail = "https://img.youtube.com/vi/"+num[1]+"/0.jpg";
                }
            }
        }else {
            youtubeThumbnail = "https://img.youtube.com/vi/"+url+"/0.jpg";
        }
        return youtubeThumbnail;
    }

    /**
     * Despite the name, COMPLEX_UNIT_DIP treats px1 as dp, multiplies it by the display density,
     * then truncates: at density 2.0, 10 gives 20, and at 1.5, 15 gives 22.
     */
    public static int convertPixelsToDp(int px1){
        Resources resources = UILApplication.getAppContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,px1, metrics);
        return (int) dp;
    }
    /**
     * Same dp-to-pixel conversion, but using the system Resources' metrics rather than the app
     * context's; at density 2.625, 10 gives 26.
     */
    public static int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, Resources.getSystem().getDisplayMetrics());
    }


    /**
     * Returns null when no minimums are configured, or when each cart category that has a minimum
     * meets it. Otherwise it returns one message naming each short category and its minimum. A
     * minimum of 10 for "Rings" with cart quantities 3 and 4 gives "Minimum Order Quantity
     * Required for Rings is 10" and a line asking for more. A configured category with nothing in
     * the cart is not reported, and the category order follows HashMap iteration, so it is
     * unspecified.
     */
    public static String checkMinQty() {
        String res=null;
        if(ClientConfig.requiredMinQty.size()==0) return res;
        String itemName="";
        HashMap<String,Integer> categoryWiseQty=new HashMap<>();
        HashMap<String,ArrayList<Integer>> categoryWiseId=new HashMap<>();
        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
            int key = AppProperty.orderedCart.keyAt(i);
            // get the carts stored under the key.
            ArrayList<Cart> cart = AppProperty.orderedCart.get(key).getCarts();
            // Each orderedCart entry's quantities are summed, and catName ends as the category of
            // that entry's last cart, so the whole sum is credited to that one category. An entry
            // with no carts adds 0 under "". Quantities go through Integer.parseInt, so
            // non-numeric text throws.
            int sumofQty = 0;
            String catName="";
            for (int j = 0; j < cart.size(); j++) {
                sumofQty = sumofQty + Integer.parseInt(cart.get(j).getCartQty());
                catName=cart.get(j).getCatName();
                if(categoryWiseId.get(catName)==null) {
                    ArrayList<Integer> ids=new ArrayList<>();
                    ids.add(Integer.valueOf(cart.get(j).getCartProductId()));
                    categoryWiseId.put(catName,ids);
                }else {
                    ArrayList<Integer> ids=categoryWiseId.get(catName);
                    ids.add(Integer.valueOf(cart.get(j).getCartProductId()));
                    categoryWiseId.put(catName,ids);
                }
            }

            // Several entries may share a category, so their sums are added together: 3 then 4
            // gives 7.
            if(categoryWiseQty.get(catName)!=null)
            {
                sumofQty=sumofQty+categoryWiseQty.get(catName);
            }
            categoryWiseQty.put(catName, sumofQty);

        }
        String minQty = "Minimum Order Quantity Required for ";
        for (HashMap.Entry<String, Integer> entry : categoryWiseQty.entrySet()) {
            if(ClientConfig.requiredMinQty.get(entry.getKey())!=null&&categoryWiseQty.get(entry.getKey())<ClientConfig.requiredMinQty.get(entry.getKey())) {
                if (itemName.isEmpty()) {
                    itemName = entry.getKey() + " is " + ClientConfig.requiredMinQty.get(entry.getKey());
                } else {
                    itemName = itemName + ", " + entry.getKey() + " is " + ClientConfig.requiredMinQty.get(entry.getKey());
                }
                if (categoryWiseId.get(entry.getKey()) != null) {
                    for (int i = 0; i < categoryWiseId.get(entry.getKey()).size(); i++) {
                    }

                }
            }
        }
        if(!itemName.isEmpty())
            res =  minQty+itemName+"\n"+"Kindly add more Items or Quantity";

        return res;
    }


    /**
     * Compares fully qualified class names against ActivityManager.getRunningServices. From
     * Android O that call reports only the caller's own services, so services of other apps are
     * not seen.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) UILApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Turns every line-break style into "<br />". The two-character pairs come first in the
     * alternation, so "a\r\nb" becomes "a<br />b" with one break, not two. A null argument is
     * caught and returned as null.
     */
    public static String replaceNewLine(String description) {
        try {
        description=
                description.replaceAll("(\r\n|\n\r|\r|\n)", "<br />");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return description;

    }
    /**
     * Reads the "Ordering Unit" field from a JSON string. Null, empty text, malformed JSON or a
     * missing field give "".
     */
    public static String hasOrderedUnit(String prdOrderingUnit) {
        String status="";
        if(prdOrderingUnit!=null&&!prdOrderingUnit.isEmpty())
        {
            try {
                JSONObject feature=new JSONObject(prdOrderingUnit);

                if(feature.has("Ordering Unit")){
                    status=feature.getString("Ordering Unit");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return status;
    }
    /**
     * Draws b into a new transparent 100x100 ARGB_8888 bitmap, scaled to fit the width and centred
     * vertically. For 200x400, scale 0.5 gives 100x200 with yTranslation -50, so 50 px are cut at
     * top and bottom. For 400x200, scale 0.25 gives 100x50 with yTranslation 25, leaving
     * transparent bands.
     */
    public static Bitmap resizeBitmap(Bitmap b) {
        int dstWidth=100;
        int dstHeight=100;
        Bitmap dst = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        float originalWidth = b.getWidth();
        float originalHeight = b.getHeight();

        Canvas canvas = new Canvas(dst);


        float scale = dstWidth/originalWidth;

        float xTranslation = 0.0f;
        float yTranslation;

            yTranslation = (dstHeight - originalHeight * scale)/2.0f;


        // postTranslate followed by preScale makes the matrix scale first and translate second, so
        // the offset is in destination pixels.
        Matrix transformation = new Matrix();
        transformation.postTranslate(xTranslation, yTranslation);
        transformation.preScale(scale, scale);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);

            canvas.drawBitmap(b, transformation, paint);

        return dst;
    }

    /**
     * Opens this package's store page through the market: scheme. FLAG_ACTIVITY_NEW_TASK is
     * required because the application context, not an Activity, starts it. A device with no
     * handler gets a toast.
     */
    public static void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + UILApplication.getAppContext().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UILApplication.getAppContext().startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(UILApplication.getAppContext(), " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a file from FILE_PATH in a viewer chosen by its suffix; unknown suffixes return
     * without launching anything. The checks use endsWith without a dot, so any name ending in the
     * letters "pdf" matches. NEW_TASK is needed for the application context, and NO_HISTORY keeps
     * the viewer out of the back stack.
     */
    public static void openFile(String localPathName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        File file = new File(FILE_PATH , localPathName);
        if(localPathName.endsWith("pdf")){
            intent.setDataAndType(Build.VERSION.SDK_INT> 23 ?  FileProvider.getUriForFile(UILApplication.getAppContext(),"com.pellaro.mmc.provider", file): Uri.fromFile(file), "application/pdf");
        }else if(localPathName.endsWith("doc")|| localPathName.endsWith("docx") ){
            intent.setDataAndType(Build.VERSION.SDK_INT> 23 ?  FileProvider.getUriForFile(UILApplication.getAppContext(),"com.pellaro.mmc.provider", file): Uri.fromFile(file), "application/msword");
        }else if(localPathName.endsWith("txt")){
            intent.setDataAndType(Build.VERSION.SDK_INT> 23 ?  FileProvider.getUriForFile(UILApplication.getAppContext(),"com.pellaro.mmc.provider", file): Uri.fromFile(file), "text/plain");
        }else if(localPathName.endsWith("html")){
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        }else if(localPathName.endsWith("ppt") || localPathName.endsWith("pptx") ){
            intent.setDataAndType(Build.VERSION.SDK_INT> 23 ?  FileProvider.getUriForFile(UILApplication.getAppContext(),"com.pellaro.mmc.provider", file): Uri.fromFile(file), "application/vnd.ms-powerpoint");
        }else if(localPathName.endsWith("xls") || localPathName.endsWith("xlsx") ){
            intent.setDataAndType(Build.VERSION.SDK_INT> 23 ?  FileProvider.getUriForFile(UILApplication.getAppContext(),"com.pellaro.mmc.provider", file): Uri.fromFile(file), "application/vnd.ms-excel");
        }else if(localPathName.endsWith("csv")){
            intent.setDataAndType(Build.VERSION.SDK_INT> 23 ?  FileProvider.getUriForFile(UILApplication.getAppContext(),"com.pellaro.mmc.provider", file): Uri.fromFile(file), "text/csv");
        }else{
            return;
        }
        UILApplication.getAppContext().startActivity(intent);
    }

    /**
     * toggleSoftInput flips the keyboard state, so if the keyboard is already shown this call
     * hides it. Errors are only printed.
     */
    public static void showKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * context must be an Activity; any other Context throws ClassCastException, which is caught.
     * The window is set to keep the keyboard hidden, and when a view has focus, its window token
     * is used to close the keyboard at once.
     */
    public static void hideKeyboard(Context context) {
        try {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (((Activity) context).getCurrentFocus() != null && ((Activity) context).getCurrentFocus().getWindowToken() != null)
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * versionCode comes from the installed package info, and is 0 if the lookup fails.
     */
    public static int getVersionCode() {
        PackageInfo pinfo = null;
        int versionCode=0;
        try {
            pinfo = UILApplication.getAppContext().getPackageManager().getPackageInfo(UILApplication.getAppContext().getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Checks in order. Any text with Constants.YOUTUBE opens directly, and a Patterns.WEB_URL
     * match goes to openWebPage. A number accepted by HomeFragment.isValidMobile is called through
     * MainActivity.mainActivity rather than the activity passed in. Anything else does nothing,
     * and exceptions, a null link included, are only printed.
     */
    public static void performForLink(String link, Activity mainActivity) {
        try {
            if (link.contains(Constants.YOUTUBE)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                mainActivity.startActivity(intent);
            } else if (Patterns.WEB_URL.matcher(link).matches()) {
                openWebPage(link, mainActivity);
            }else if(HomeFragment.isValidMobile(link)){
                call(MainActivity.mainActivity, link);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without CALL_PHONE permission, this shows a message and asks for it with request code 1. The
     * call is not placed in that case, so it has to be triggered again after the grant. With
     * permission, ACTION_CALL dials the number directly.
     */
    public static void call(Activity activity, String number) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            wsObj.displayMessage(null,"Call Permission Required", 2);

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    1);

        }else {
            Intent in = new Intent(Intent.ACTION_CALL);
            in.setData(Uri.parse("tel:" + number));
            activity.startActivity(in);
        }
    }

    public static void openWebPage(String link, Activity activity){
        String url="";
        url = link.contains("://") ? link : "http://"+link;
        try {
            if (url != null && !url.trim().isEmpty()) {
                Uri uri = Uri.parse(url);

                Intent launchBrowser = new Intent(Intent.ACTION_VIEW).setData(uri);

                if (launchBrowser.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(launchBrowser);
                } else {
                    wsObj.displayMessage(null, "Unable to open link!-" + url, 2);
                }
            } else {
                wsObj.displayMessage(null, "Currently not available!", Toast.LENGTH_LONG);
            }
        }catch (Exception e){
            wsObj.displayMessage(null, "Unable to open link!-" + url, 2);
            e.printStackTrace();
        }
    }
}
