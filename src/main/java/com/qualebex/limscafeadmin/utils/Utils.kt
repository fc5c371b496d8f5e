/*
 * Gathers stateless helpers the app shares: fragment tags, one-button message dialogs, conversions
 * of date text between fixed patterns, a launcher for the system app-details screen, ListView
 * height sizing, two-decimal text and a readable device name. The object keeps no state of its
 * own, and each date helper builds its own Calendar or SimpleDateFormat on every call, so calls
 * need no set order. Most converters parse with one pattern and format with another, returning an
 * empty string when parsing fails, while stringToDate throws instead and ConvertTimeInMilli
 * returns 0. capitalize is private and is used only by getDeviceName.
 */
package com.qualebex.limscafeadmin.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog
import com.github.javiersantos.materialstyleddialogs.enums.Style
import com.qualebex.dmmeshop.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object Utils {
    /**
     * Uses the runtime class's simple name, so two fragment classes with the same simple name in
     * different packages get the same tag.
     */
    fun getTagForFragment(fragment: Fragment): String {
        return fragment.javaClass.simpleName
    }

    /**
     * Gives the same tag as the Fragment overload gives for an instance of this class, so a tag
     * can be found before the fragment exists.
     */
    fun getTagForFragment(classObj: Class<*>): String {
        return classObj.simpleName
    }

    /**
     * True only for null or the exact empty string; whitespace such as " " counts as not empty.
     */
    fun isEmpty(data: String?): Boolean {
        return "" == data || data == null
    }

    /**
     * The four dialog helpers differ only in title, text and header color; each shows a single
     * negative "OK" button and nothing else to act on.
     */
    fun infoDialogue(context: Context, info: String) {
        val dialog = MaterialStyledDialog.Builder(context)
                .setStyle(Style.HEADER_WITH_TITLE)
                .setTitle("Info")
                .setDescription(info)
                .setHeaderColor(R.color.yellow)
                .setNegativeText("OK")
        dialog.show()
    }

    fun errorDialogue(context: Context, error: String) {
        val dialog = MaterialStyledDialog.Builder(context)
                .setStyle(Style.HEADER_WITH_TITLE)
                .setTitle("Error")
                .setDescription(error)
                .setHeaderColor(R.color.red)
                .setNegativeText("OK")

        dialog.show()
    }

    /**
     * Same title as infoDialogue, but with the primary dark header color.
     */
    fun statusDialogue(context: Context, info: String) {
        val dialog = MaterialStyledDialog.Builder(context)
                .setStyle(Style.HEADER_WITH_TITLE)
                .setTitle("Info")
                .setDescription(info)
                .setHeaderColor(R.color.colorPrimaryDark)
                .setNegativeText("OK")

        dialog.show()
    }

    /**
     * Shows a fixed message and takes no text from the caller.
     */
    fun workUnderProgress(context: Context) {
        val dialog = MaterialStyledDialog.Builder(context)
                .setStyle(Style.HEADER_WITH_TITLE)
                .setTitle("Info")
                .setDescription("Work on progress")
                .setHeaderColor(R.color.reject)
                .setNegativeText("OK")

        dialog.show()
    }

    /**
     * Appends a midnight time so a date-only "yyyy-MM-dd" string parses. It returns 0 on a parse
     * error.
     */
    fun ConvertTimeInMilli(time: String): Long {
        val date: Date
        val dates = "$time 00:00:00"
        // Parsing uses the device's default time zone, so the same string can give different
        // millisecond values on devices set to different zones.
        val format = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault())
        try {
            date = format.parse(dates)!!
        } catch (e: ParseException) {
            e.printStackTrace()
            return 0
        }

        return date.time
    }

    /**
     * Turns "dd/MM/yyyy" text into the long form with weekday and month names in the default
     * locale; it returns "" when the input does not parse.
     */
    fun datetoShow(inputdate: String): String {
        var localdate: String = ""
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val format2 = SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault())
        try {
            val date = format.parse(inputdate)
            localdate = format2.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return localdate
    }

    /**
     * Each read returns a new Calendar set to now, so currentYear, currentMonth and
     * currentDateOfDay each read the clock separately.
     */
    val currentDate: Calendar
        get() {
            return Calendar.getInstance()
        }

    val currentYear: Int
        get() {
            return currentDate.get(Calendar.YEAR)
        }

    /**
     * Calendar.MONTH counts from zero, so January gives 0 and December gives 11.
     */
    val currentMonth: Int
        get() {
            return currentDate.get(Calendar.MONTH)
        }

    /**
     * Calendar.DATE is the day of the month, from 1 to 31.
     */
    val currentDateOfDay: Int
        get() {
            return currentDate.get(Calendar.DATE)
        }

    /**
     * Uses the same long weekday pattern as the converters, applied to the current instant in the
     * default time zone.
     */
    val currentDateFormated: String
        get() {
            val calendar = Calendar.getInstance()
            val date = calendar.time

            val format2 = SimpleDateFormat("EEEE, dd MMM yyyy")
            format2.timeZone = TimeZone.getDefault()
            return format2.format(date)
        }

    /**
     * Moves the calendar back seven days before formatting, which gives the date one week ago in
     * the same long form as currentDateFormated.
     */
    fun getCurrentDate7Formated(): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -7)
        val date = calendar.time

        val format2 = SimpleDateFormat("EEEE, dd MMM yyyy")
        format2.timeZone = TimeZone.getDefault()
        val localdate = format2.format(date)

        return localdate
    }

    /**
     * Adds count days to today, so -3 goes three days back and 3 goes three days ahead; the
     * "yyyy-MM-dd" output is the pattern that getDatetoShowFormat, getDatetoShowFormat3 and
     * getDatetoShowFormat4 parse.
     */
    fun getCurrentMunusDate(count: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, count)
        val date = calendar.time

        val format2 = SimpleDateFormat("yyyy-MM-dd")
        format2.timeZone = TimeZone.getDefault()
        val localdate = format2.format(date)

        return localdate
    }

    /**
     * Turns the long weekday form back into "yyyy/MM/dd". Weekday and month names only parse when
     * the default locale matches the one that wrote the text; otherwise it returns "".
     */
    fun getDateInFormatServerFormat(dateandtime: String): String {
        var localdate: String = ""
        val format = SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault())
        val format2 = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

        try {
            val date = format.parse(dateandtime)
            localdate = format2.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return localdate
    }
    /**
     * Parses "dd MMM yyyy", the form written by getDatetoShowFormat3, getDatetoShowFormat5 and
     * dateToString, and returns "MM/dd/yyyy", or "" on failure.
     */
    fun getDateInFormatServerFormat2(dateandtime: String): String {
        var localdate: String = ""
        val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        val format2 = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())

        try {
            val date = format.parse(dateandtime)
            localdate = format2.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return localdate
    }

    /**
     * Turns "yyyy-MM-dd" into the long weekday form; it returns "" when parsing fails.
     */
    fun getDatetoShowFormat(dateandtime: String): String {
        var localdate: String = ""
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val format2 = SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault())

        try {
            val date = format.parse(dateandtime)
            localdate = format2.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return localdate
    }

    /**
     * Turns "yyyy-MM-dd" into "MM/dd/yyyy", the pattern that stringToDate and getDatetoShowFormat5
     * accept; it returns "" on failure.
     */
    fun getDatetoShowFormat4(dateandtime: String): String {
        var localdate: String = ""
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val format2 = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())

        try {
            val date = format.parse(dateandtime)
            localdate = format2.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return localdate
    }

    /**
     * Turns "yyyy-MM-dd" into "dd MMM yyyy", with the month name in the default locale.
     */
    fun getDatetoShowFormat3(dateandtime: String): String {
        var localdate: String = ""
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val format2 = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

        try {
            val date = format.parse(dateandtime)
            localdate = format2.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return localdate
    }
    /**
     * Does the reverse of getDateInFormatServerFormat2, turning "MM/dd/yyyy" into "dd MMM yyyy";
     * it returns "" on failure.
     */
    fun getDatetoShowFormat5(dateandtime: String): String {
        var localdate: String = ""
        val format = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        val format2 = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

        try {
            val date = format.parse(dateandtime)
            localdate = format2.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return localdate
    }

    /**
     * The input must carry the time part; a date alone fails to parse and gives "". The time is
     * read but left out of the output.
     */
    fun getDatetoShowFormat2(dateandtime: String): String {
        var localdate: String = ""
        val format = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault())
        val format2 = SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault())

        try {
            val date = format.parse(dateandtime)
            localdate = format2.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return localdate
    }

    /**
     * Formats in the default locale and time zone as "dd MMM yyyy", the form
     * getDateInFormatServerFormat2 parses back.
     */
    fun dateToString(dateandtime: Date): String {
        var localdate: String = ""
        val format2 = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        try {
            localdate = format2.format(dateandtime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return localdate
    }

    /**
     * Parses "MM/dd/yyyy". Unlike the other converters it has no empty fallback: text that does
     * not parse throws NullPointerException, so callers must pass valid text or catch it.
     */
    fun stringToDate(dateandtime: String): Date {
        var localdate: Date? = null
        val format2 = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())

        try {
            localdate = format2.parse(dateandtime)
        } catch (e: ParseException) {
            e.printStackTrace()
            throw NullPointerException()
        }

        return localdate!!
    }

    /**
     * Starts a new activity showing the system details screen of this app's package.
     *
     * @param context The context for the activity
     */
    fun startInstalledAppDetailsActivity(context: Context?) {

        // A null context is ignored, and no screen opens.
        if (context != null) {
            val i = Intent()
            i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            i.addCategory(Intent.CATEGORY_DEFAULT)
            // The "package:" URI picks this app's own entry on the settings details screen.
            i.data = Uri.parse("package:" + context.packageName)
            // NEW_TASK lets a context that is not an activity start the screen. NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep it off the back stack once left and out of the recents
            // list.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            context.startActivity(i)
        }

    }

    /**
     * Builds every row through the adapter and measures it at up to the list's current width with
     * unbounded height. If the list has not yet been laid out, its width is 0, so the rows are
     * measured against zero width.
     */
    fun setListViewHeightBasedOnItems(listView: ListView) {

        // Get list adapter of the listView.
        val listAdapter = listView.adapter ?: // Leave the list view unchanged when it has no adapter.
                return

        // Set initial height of the list view.
        var totalHeight = 0

        // Set mView measure specification.
        val desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.AT_MOST)

        // View reused while measuring the items.
        var view: View? = null

        // Go through the adapter and calculate the total height.
        for (i in 0 until listAdapter.count) {
            // Get a view which displays the data at specified position.
            view = listAdapter.getView(i, view, listView)
            // Set layout parameters of the mView.
            if (i == 0) {
                // Only the first row view gets these params. Later rows pass the previous view
                // back to getView, where the adapter may reuse it.
                view!!.layoutParams = ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // Set mView measure specifications.
            view!!.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED)
            // Add the height of the view to the total list height.
            totalHeight += view.measuredHeight
        }
        // Set layout parameters of the list view.
        // Add the height of all dividers to the calculated total height.
        var params = listView.layoutParams
        // Adds count - 1 dividers between count rows, none for no rows. For example, 5 rows of
        // 100 px with 2 px dividers give 500 + 2 * 4 = 508.
        params.height = totalHeight + listView.dividerHeight * maxOf(listAdapter.count - 1, 0)
        // Assigning the params and then requesting layout makes the list lay out again at the new
        // fixed height.
        listView.layoutParams = params
        listView.requestLayout()
    }

    /**
     * Empty text gives "0.00"; text that is not numeric makes toFloat throw NumberFormatException.
     * For example, "12.5" gives "12.50". String.format uses the default locale, so the decimal
     * separator may be a comma.
     */
    fun roundTOdecimal(value: String): String {
        var valueFloat = 0.00f
        if (!TextUtils.isEmpty(value)) {
            valueFloat = value.toFloat()
        }
        return String.format("%.2f", valueFloat)
    }

    /**
     * The startsWith check is case-sensitive. If the model already begins with the manufacturer,
     * only the capitalized model is returned. Otherwise the capitalized manufacturer is put in
     * front of the model, which keeps its case: manufacturer "maker" and model "m2" give "Maker
     * m2".
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer)) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    /**
     * Upper-cases the first letter at the start and the first letter after any whitespace, and
     * copies every other character unchanged. Non-letters do not use up the capital, so "ab cd"
     * gives "Ab Cd" and "1abc" gives "1Abc"; empty text is returned as it is.
     */
    private fun capitalize(str: String): String {
        if (TextUtils.isEmpty(str)) {
            return str
        }
        val arr = str.toCharArray()
        var capitalizeNext = true

        val phrase = StringBuilder()
        for (c in arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c))
                capitalizeNext = false
                continue
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true
            }
            phrase.append(c)
        }

        return phrase.toString()
    }

}
