/*
 * Drives the appraisal flow in DetailsActivity, each test logged in as user 7. Tile 1 of the
 * employee page opens the appraisal list; tapping the draft row starts the form activity for a
 * result with an AppraisalFormInput extra, the other row brings a refusal dialog, and the FAB
 * opens an employee picker that starts a blank form. The form is a ViewPager with one page per
 * question, then a date page and a completion page; completing it finishes with RESULT_UPDATE, and
 * the list refetches when given that result.
 */
package com.qualebex.dmmeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.qualebex.dmmeshop.activity.DetailsActivity;
import com.qualebex.dmmeshop.fragment.EmployeeApprasialListFragment;
import com.qualebex.dmmeshop.fragment.EmployeeListDialogueFragment;
import com.qualebex.dmmeshop.manager.EmployeeManager;
import com.qualebex.dmmeshop.manager.ObjectFactory;
import com.qualebex.dmmeshop.model.AppraisalFormInput;
import com.qualebex.dmmeshop.model.EmployeeApprasialListdetails;
import com.qualebex.dmmeshop.model.AppraisalFormInputParam;
import com.qualebex.dmmeshop.model.AppraisalFormInputPointLines;
import com.qualebex.dmmeshop.utils.Constants;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.MonthView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Appraisal list, employee picker, appraisal form. */
public class AppraisalTest extends AppTestBase {

    /**
     * JUnit runs the base class's freshApp first, so this login is stored in the LoginManager of a
     * freshly cleared ObjectFactory.
     */
    @Before
    public void loggedIn() {
        loggedInAs(7, "Al Noor Trading LLC");
    }

    /**
     * Opens the employee page and taps tile 1; the rows come from a network reply delivered on the
     * main looper, so it waits until the list has at least one.
     */
    private DetailsActivity openList() {
        DetailsActivity details = open(Constants.Page.EMPLOYEE);
        tap(details, R.id.employeefragment_grid, 1);
        await(() -> list(details).getAdapter().getCount() > 0);
        return details;
    }

    private static ListView list(DetailsActivity details) {
        return details.findViewById(R.id.employeeapprasilallistfragment_list);
    }

    /**
     * Binds the row at position into a new view, with no convertView, and returns its visible
     * texts, apart from whatever the ListView itself has laid out.
     */
    private static List<String> row(DetailsActivity details, int position) {
        return texts(list(details).getAdapter().getView(position, null, list(details)));
    }

    @Test
    public void listOpensDraftsAndRefusesTheRest() {
        DetailsActivity details = openList();
        assertEquals("Employee Review List", details.getSupportActionBar().getTitle());
        assertEquals(2, list(details).getAdapter().getCount());
        // Row 0 is the draft, scored 80.0 % over its three lines.
        assertTrue(row(details, 0).containsAll(List.of("Annual review", "Ahmed Rashid", "Al Noor Trading LLC", "Status : draft", "80.0 %")));
        // Row 0 is bound once more to serve as a convertView; row 1's three dates are then cleared
        // and row 1 is bound into that view, so any four-digit year left in the texts would be a
        // date carried over from row 0.
        View reused = list(details).getAdapter().getView(0, null, list(details));
        EmployeeApprasialListdetails undated = (EmployeeApprasialListdetails) list(details).getAdapter().getItem(1);
        undated.setDate_from("");
        undated.setDate_to("");
        undated.setAppraisal_date("");
        List<String> texts = texts(list(details).getAdapter().getView(1, reused, list(details)));
        assertTrue(texts.containsAll(List.of("Probation review", "", "")));
        assertTrue(texts.stream().noneMatch(text -> text.matches(".*\\d{4}.*")));

        // The second row is not opened: the tap is expected to bring up a dialog with the refusal
        // text instead.
        list(details).performItemClick(null, 1, 1);
        assertEquals("Edit Permission denied", awaitDialogText());

        list(details).performItemClick(null, 0, 0);
        // The draft is started for a result, with PAGE set to the form page and its params, id 1
        // and three lines with the first rated 4, carried in the data extra.
        Intent form = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Constants.Page.APPRAISAL_FORM, form.getSerializableExtra("PAGE"));
        AppraisalFormInputParam params = form.<AppraisalFormInput>getParcelableExtra("data").getParams();
        assertEquals(1, params.getId());
        assertEquals(3, params.getPointlines().size());
        assertEquals("4", params.getPointlines().get(0).getRating());
    }

    /**
     * Clicks the FAB and idles the main looper so the picker's fragment transaction commits, then
     * finds the picker under the empty tag it is shown with.
     */
    private static EmployeeListDialogueFragment openPicker(DetailsActivity details) {
        details.findViewById(R.id.employeeapprasilallistfragment_fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (EmployeeListDialogueFragment) details.getSupportFragmentManager().findFragmentByTag("");
    }

    /**
     * The picker lists four staff and the query narrows them to one; choosing it is expected to
     * start a form with id -1, marking a new appraisal, staff id 2 and all three questions
     * unrated, and to dismiss the picker.
     */
    @Test
    public void pickingAnEmployeeOpensABlankForm() {
        DetailsActivity details = openList();
        EmployeeListDialogueFragment picker = openPicker(details);
        ListView staff = picker.getDialog().findViewById(R.id.employeelistfragment_list);
        await(() -> staff.getAdapter().getCount() == 4);
        ((SearchView) picker.getDialog().findViewById(R.id.employeelistfragment_searchView)).setQuery("maria", false);
        await(() -> staff.getAdapter().getCount() == 1);
        staff.performItemClick(null, 0, 0);
        // Idling lets the dismissal and the activity start queued by the click run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent form = shadowOf(details).getNextStartedActivityForResult().intent;
        AppraisalFormInputParam params = form.<AppraisalFormInput>getParcelableExtra("data").getParams();
        assertEquals(-1, params.getId());
        assertEquals(2, params.getStaff_id());
        assertEquals("Maria Santos", params.getStaff_name());
        assertEquals(3, params.getPointlines().size());
        for (AppraisalFormInputPointLines line : params.getPointlines()) assertEquals("", line.getRating());
        assertFalse(picker.isAdded());
    }

    /**
     * A query is already set when the login switches to user 8 and employeeListAPI runs again; the
     * shared helper then expects the two rows of the new list and a search within them, so the
     * picker must filter the reloaded data.
     */
    @Test
    public void pickerSearchesTheRefreshedList() {
        DetailsActivity details = openList();
        EmployeeListDialogueFragment picker = openPicker(details);
        ListView staff = picker.getDialog().findViewById(R.id.employeelistfragment_list);
        SearchView search = picker.getDialog().findViewById(R.id.employeelistfragment_searchView);
        await(() -> staff.getAdapter().getCount() == 4);
        search.setQuery("maria", false);
        await(() -> staff.getAdapter().getCount() == 1);
        searchAfterRefreshingToTheOtherUser(staff, search, () -> employeeManager().employeeListAPI());
    }

    @Test
    public void aFormThatEndsWithAnUpdateReloadsTheList() {
        DetailsActivity details = openList();
        list(details).performItemClick(null, 0, 0);
        Intent form = shadowOf(details).getNextStartedActivityForResult().intent;
        // The wait compares references: only a model object other than the one held here ends it,
        // so a refetch with identical content still counts.
        Object loaded = employeeManager().getEmployeeApprasialListModel();
        shadowOf(details).receiveResult(form, EmployeeApprasialListFragment.Companion.getRESULT_UPDATE(), null);
        await(() -> employeeManager().getEmployeeApprasialListModel() != loaded);
    }

    private static EmployeeManager employeeManager() {
        return ObjectFactory.getInstance(RuntimeEnvironment.getApplication()).getEmployeeManager();
    }

    private static DetailsActivity form(AppraisalFormInput data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("PAGE", Constants.Page.APPRAISAL_FORM).putExtra("data", data);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /**
     * Moves the pager and idles so its adapter creates the page, then finds that fragment by its
     * android:switcher:<pager id>:<position> tag.
     */
    private static View page(DetailsActivity form, int position) {
        ViewPager pager = form.findViewById(R.id.employeeapprasilalformfragment_viewpager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = form.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.employeeapprasilalformfragment_viewpager + ":" + position);
        return fragment.getView();
    }

    /**
     * A new appraisal, id -1, for staff id 2 by user 7 with two unrated questions, so its pages
     * are the questions at 0 and 1, the dates at 2 and completion at 3.
     */
    private static AppraisalFormInput blank() {
        ArrayList<AppraisalFormInputPointLines> lines = new ArrayList<>();
        lines.add(new AppraisalFormInputPointLines(1, "", "", "PUNCTUALITY AND ATTENDANCE", -1, -1));
        lines.add(new AppraisalFormInputPointLines(2, "", "", "TEAM WORK", -1, -1));
        return new AppraisalFormInput(new AppraisalFormInputParam(-1, "", "Maria Santos", "active", "Al Noor Trading LLC",
                "", 2, "New Appraisal", 1, "", "", 7, lines));
    }

    /**
     * Collects, depth first, the view itself and every descendant that is an instance of type.
     */
    private static void visit(View view, List<View> found, Class<?> type) {
        if (type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visit(((ViewGroup) view).getChildAt(i), found, type);
    }

    @Test
    public void newFormIsRatedDatedAndCreated() throws Exception {
        DetailsActivity form = form(blank());
        assertTrue(texts(form).containsAll(List.of("New Appraisal", "Maria Santos", "Al Noor Trading LLC", "Employee : active")));

        View question = page(form, 0);
        // The upper-case question name is expected in sentence case; on the first page Previous
        // stays disabled, and Next stays disabled until a rating is picked.
        assertEquals("Punctuality and attendance", ((TextView) question.findViewById(R.id.appraisalformitem_question)).getText().toString());
        assertFalse(question.findViewById(R.id.appraisalformitem_previous).isEnabled());
        assertFalse(question.findViewById(R.id.appraisalformitem_next).isEnabled());
        // Rating four enables Next, which advances the pager to the second question.
        question.findViewById(R.id.appraisalformitem_four).performClick();
        assertTrue(question.findViewById(R.id.appraisalformitem_next).isEnabled());
        question.findViewById(R.id.appraisalformitem_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = form.findViewById(R.id.employeeapprasilalformfragment_viewpager);
        assertEquals(1, pager.getCurrentItem());

        View second = page(form, 1);
        assertTrue(second.findViewById(R.id.appraisalformitem_previous).isEnabled());
        // Ratings of 4 and 5 give the 90.00 % expected on the completion page, (4 + 5) / (2 × 5).
        second.findViewById(R.id.appraisalformitem_five).performClick();
        second.findViewById(R.id.appraisalformitem_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());

        View dates = page(form, 2);
        // The first MonthView's cells include days of the months around it; keeping only
        // current-month cells makes index 0 the 1st and index 9 the 10th.
        List<View> months = new ArrayList<>();
        visit(dates, months, MonthView.class);
        List<View> cells = new ArrayList<>();
        visit(months.get(0), cells, CalendarCellView.class);
        cells.removeIf(cell -> !((CalendarCellView) cell).isCurrentMonth());
        // The month view's first text is its title, parsed as MMMM yyyy in the default locale to
        // get the 1st of that month.
        String month = texts(months.get(0)).get(0);
        // Two clicks select the 1st to the 10th, which the date page shows as both dates in dd MMM
        // yyyy joined by a dash with two spaces each side.
        cells.get(0).performClick();
        cells.get(9).performClick();
        Calendar first = Calendar.getInstance();
        first.setTime(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).parse(month));
        SimpleDateFormat shown = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String from = shown.format(first.getTime());
        first.add(Calendar.DATE, 9);
        assertEquals(from + "  -  " + shown.format(first.getTime()), ((TextView) dates.findViewById(R.id.appraisaldatefragment_date)).getText().toString());
        dates.findViewById(R.id.appraisalformitem_next).performClick();

        View completion = page(form, 3);
        assertEquals("Rating : 90.00 %", ((TextView) completion.findViewById(R.id.appraisalformitemcomplete_mark)).getText().toString());
        // Completing shows the progress view, then the form is expected to finish with
        // RESULT_UPDATE.
        completion.findViewById(R.id.appraisalformitemcomplete_complete).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.progress_view).getVisibility());
        await(form::isFinishing);
        assertEquals(EmployeeApprasialListFragment.Companion.getRESULT_UPDATE(), shadowOf(form).getResultCode());

        // Reopened, the list has a third row, the new draft, with its score as 90.0 % and the
        // chosen range.
        DetailsActivity details = openList();
        assertEquals(3, list(details).getAdapter().getCount());
        assertTrue(row(details, 2).containsAll(List.of("New Appraisal", "Maria Santos", "Status : draft", "90.0 %",
                from + "  -  " + shown.format(first.getTime()))));
    }

    @Test
    public void anExistingDraftIsUpdated() {
        DetailsActivity details = openList();
        list(details).performItemClick(null, 0, 0);
        AppraisalFormInput data = shadowOf(details).getNextStartedActivityForResult().intent.getParcelableExtra("data");
        // Row 0's extras open the form with its three lines, so completion sits at page 4; the
        // first question comes back checked at four, with Next enabled.
        DetailsActivity form = form(data);
        assertEquals(3, data.getParams().getPointlines().size());
        View question = page(form, 0);
        assertTrue(((RadioButton) question.findViewById(R.id.appraisalformitem_four)).isChecked());
        assertTrue(question.findViewById(R.id.appraisalformitem_next).isEnabled());
        // Dropping the first rating from 4 to 1 turns 12 of 15 points, 80 %, into 9 of 15, the
        // 60.0 % expected after the reload.
        question.findViewById(R.id.appraisalformitem_one).performClick();
        question.findViewById(R.id.appraisalformitem_next).performClick();
        page(form, 4).findViewById(R.id.appraisalformitemcomplete_complete).performClick();
        await(form::isFinishing);

        DetailsActivity reloaded = openList();
        assertTrue(row(reloaded, 0).contains("60.0 %"));
    }

    @Test
    public void aRefusedFormShowsTheServersError() {
        // An existing appraisal, id 2, with dates and every rating at 3, goes straight to
        // completion at page 3; the refusal must leave the form open and hide the progress view
        // again.
        AppraisalFormInput data = blank();
        data.getParams().setId(2);
        data.getParams().setDate_from("01/01/2026");
        data.getParams().setDate_to("06/30/2026");
        for (AppraisalFormInputPointLines line : data.getParams().getPointlines()) line.setRating("3");
        DetailsActivity form = form(data);
        page(form, 3).findViewById(R.id.appraisalformitemcomplete_complete).performClick();
        assertEquals("Edit Permission denied", awaitDialogText());
        assertFalse(form.isFinishing());
        assertEquals(View.GONE, form.findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    public void formInputSurvivesAParcel() {
        AppraisalFormInput data = blank();
        data.getParams().getPointlines().get(1).setRating("5");
        // Written with writeParcelable and read back from position 0, so a difference between
        // write and read order in the nested params or lines would show in the checked values.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(data, 0);
        parcel.setDataPosition(0);
        AppraisalFormInput copy = parcel.readParcelable(AppraisalFormInput.class.getClassLoader());
        assertEquals("New Appraisal", copy.getParams().get_name());
        assertEquals(2, copy.getParams().getStaff_id());
        assertEquals(7, copy.getParams().getUser_id());
        assertEquals("TEAM WORK", copy.getParams().getPointlines().get(1).getName());
        assertEquals("5", copy.getParams().getPointlines().get(1).getRating());
    }
}
